/* Stand-in for Google Mobile Ads SDK (not the real SDK): app-install native ad. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public abstract class NativeAppInstallAd extends NativeAd {
    NativeAppInstallAd(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }

    /** destroy */
    public void l() {
        listener = null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
