/* Stand-in for Google Mobile Ads SDK (not the real SDK): the loaded app-install ad, which is also a NativeAppInstallAd. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public class e extends NativeAppInstallAd {
    public e(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }
}
