/* Stand-in for Google Mobile Ads SDK (not the real SDK): content native ad. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public class NativeContentAd extends NativeAd {
    public NativeContentAd(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }

    public Image getLogo() {
        return icon();
    }

    public void destroy() {
        listener = null;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
