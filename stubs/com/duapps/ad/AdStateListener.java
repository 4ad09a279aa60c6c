/* Stand-in for DU Ad SDK (not the real SDK): native ad state listener. */
package com.duapps.ad;

public interface AdStateListener {
    void onAdReady();

    void onAdClosed();
}
