/* Stand-in for Google Mobile Ads SDK (not the real SDK): rewarded video. It plays nothing: showing reports opened,
   started, rewarded and closed at once. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.stubads.AdSlot;

public class RewardedVideoAd {
    private final AdSlot<RewardedVideoAdListener> slot = new AdSlot<RewardedVideoAdListener>() {
        @Override
        protected void loaded(RewardedVideoAdListener l) {
            if (ad != null) {
                l.onRewardedVideoAdLoaded();
            } else {
                l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }

        @Override
        protected void shown(RewardedVideoAdListener l) {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
            l.onRewarded(new RewardItem());
            l.onRewardedVideoAdClosed();
        }
    };

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        slot.listener = listener;
    }

    /**
     * The request is ignored.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        slot.load(adUnitId);
    }

    public boolean isLoaded() {
        return slot.ad != null;
    }

    public void show() {
        slot.show();
    }

    public void destroy() {
        slot.listener = null;
    }
}
