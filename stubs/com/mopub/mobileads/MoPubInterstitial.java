/* Stand-in for MoPub SDK (not the real SDK): interstitial. It has no screen: show reports shown and dismissed at once. */
package com.mopub.mobileads;

import android.app.Activity;

import com.stubads.StubAds;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setTesting(boolean testing) {
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        StubAds.load(adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                ready = ad != null;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
