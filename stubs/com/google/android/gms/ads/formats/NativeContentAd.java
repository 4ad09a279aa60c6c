/* Stand-in for Google Mobile Ads SDK (not the real SDK): content native ad. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public abstract class NativeContentAd extends NativeAd {
    NativeContentAd(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }

    /** destroy */
    public void j() {
        listener = null;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
