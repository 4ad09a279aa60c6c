/* Stand-in for Google Mobile Ads SDK (not the real SDK): interstitial. It has no screen, so showing reports opened and closed at once. */
package com.google.android.gms.ads;

import android.content.Context;

import com.stubads.AdSlot;

public class InterstitialAd {
    private String adUnitId;
    private final AdSlot<AdListener> slot = new AdSlot<AdListener>() {
        @Override
        protected void loaded(AdListener l) {
            if (ad != null) {
                l.onAdLoaded();
            } else {
                l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }

        @Override
        protected void shown(AdListener l) {
            l.onAdOpened();
            l.onAdClosed();
        }
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    public void loadAd(AdRequest request) {
        slot.load(adUnitId);
    }

    public boolean isLoaded() {
        return slot.ad != null;
    }

    public void show() {
        slot.show();
    }
}
