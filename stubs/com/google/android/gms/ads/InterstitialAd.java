/* Stand-in for Google Mobile Ads SDK (not the real SDK): interstitial. It has no screen, so showing reports opened and closed at once. */
package com.google.android.gms.ads;

import android.content.Context;

import com.stubads.StubAds;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StubAds.load(adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                loaded = ad != null;
                if (listener != null) {
                    if (loaded) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    /** is loaded */
    public boolean d() {
        return loaded;
    }

    /** show */
    public void g() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
