/* Stand-in for DU Ad SDK (not the real SDK): interstitial listener. */
package com.duapps.ad;

public interface InterstitialListener {
    void onAdReceive();

    void onAdFail(int errorCode);

    void onAdPresent();

    void onAdDismissed();

    void onAdClicked();
}
