/* Stand-in for Google Mobile Ads SDK (not the real SDK): the loaded content ad, which is also a NativeContentAd. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public class f extends NativeContentAd {
    public f(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }
}
