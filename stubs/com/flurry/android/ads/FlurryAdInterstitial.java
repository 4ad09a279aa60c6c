/* Stand-in for Flurry SDK (not the real SDK): interstitial (FlurryAdInterstitial). It has no
   screen: display reports shown and closed at once. */
package com.flurry.android.ads;

import android.content.Context;

import com.stubads.AdSlot;

public class FlurryAdInterstitial {
    private final String adSpace;
    private final AdSlot<FlurryAdInterstitialListener> slot = new AdSlot<FlurryAdInterstitialListener>() {
        @Override
        protected void loaded(FlurryAdInterstitialListener l) {
            if (ad != null) {
                l.onFetched(FlurryAdInterstitial.this);
            } else {
                l.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, FlurryAdNative.NO_FILL);
            }
        }

        @Override
        protected void shown(FlurryAdInterstitialListener l) {
            l.onDisplay(FlurryAdInterstitial.this);
            l.onClose(FlurryAdInterstitial.this);
        }
    };

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        slot.listener = listener;
    }

    public void fetchAd() {
        slot.load(adSpace);
    }

    public void displayAd() {
        slot.show();
    }

    public boolean isReady() {
        return slot.ad != null;
    }

    /**
     * Only drops the listener; isReady keeps its value.
     */
    public void destroy() {
        slot.listener = null;
    }
}
