/* Stand-in for Flurry SDK (not the real SDK): interstitial listener (FlurryAdInterstitialListener). */
package com.flurry.android.a;

public interface e {
    void onFetched(d ad);

    void onRendered(d ad);

    void onDisplay(d ad);

    void onClose(d ad);

    void onAppExit(d ad);

    void onClicked(d ad);

    void onVideoCompleted(d ad);

    void onError(d ad, c_2 type, int errorCode);
}
