/* Stand-in for MoPub SDK (not the real SDK): interstitial. It has no screen: show reports shown and dismissed at once. */
package com.mopub.mobileads;

import android.app.Activity;

import com.stubads.AdSlot;

public class MoPubInterstitial {
    private final String adUnitId;
    private final AdSlot<InterstitialAdListener> slot = new AdSlot<InterstitialAdListener>() {
        @Override
        protected void loaded(InterstitialAdListener l) {
            if (ad != null) {
                l.onInterstitialLoaded(MoPubInterstitial.this);
            } else {
                l.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
            }
        }

        @Override
        protected void shown(InterstitialAdListener l) {
            l.onInterstitialShown(MoPubInterstitial.this);
            l.onInterstitialDismissed(MoPubInterstitial.this);
        }
    };

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        slot.listener = listener;
    }

    /**
     * Ignored, as is setKeywords.
     */
    public void setTesting(boolean testing) {
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        slot.load(adUnitId);
    }

    public boolean isReady() {
        return slot.ad != null;
    }

    public void show() {
        slot.show();
    }

    public void destroy() {
        slot.listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
