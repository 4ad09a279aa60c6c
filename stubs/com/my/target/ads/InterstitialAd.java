/* Stand-in for myTarget SDK (not the real SDK): interstitial by numeric slot id. It has no screen: show
   reports display and dismiss at once. */
package com.my.target.ads;

import android.content.Context;

import com.stubads.AdSlot;

public class InterstitialAd {
    private final int slotId;
    private final AdSlot<InterstitialAdListener> slot = new AdSlot<InterstitialAdListener>() {
        @Override
        protected void loaded(InterstitialAdListener l) {
            if (ad != null) {
                l.onLoad(InterstitialAd.this);
            } else {
                l.onNoAd("No ad", InterstitialAd.this);
            }
        }

        // Display and dismiss are reported one after the other on the main thread, whereas
        // myTarget opens a full-screen ad and dismisses it when the user closes it.
        @Override
        protected void shown(InterstitialAdListener l) {
            l.onDisplay(InterstitialAd.this);
            l.onDismiss(InterstitialAd.this);
        }
    };

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        slot.listener = listener;
    }

    public void load() {
        slot.load(String.valueOf(slotId));
    }

    public void show() {
        slot.show();
    }

    public void destroy() {
        slot.listener = null;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
