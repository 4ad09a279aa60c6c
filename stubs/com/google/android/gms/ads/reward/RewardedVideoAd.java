/* Stand-in for Google Mobile Ads SDK (not the real SDK): rewarded video. It plays nothing: showing reports opened,
   started, rewarded and closed at once. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.stubads.StubAds;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        StubAds.load(adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                loaded = ad != null;
                if (listener != null) {
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    /** is loaded */
    public boolean a() {
        return loaded;
    }

    /** show */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new RewardItem());
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    /** destroy */
    public void g() {
        listener = null;
    }
}
