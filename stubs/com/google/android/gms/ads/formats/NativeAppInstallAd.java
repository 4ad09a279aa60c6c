/* Stand-in for Google Mobile Ads SDK (not the real SDK): app-install native ad. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(StubAds.Ad ad, AdListener listener) {
        super(ad, listener);
    }

    public Image getIcon() {
        return icon();
    }

    public void destroy() {
        listener = null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
