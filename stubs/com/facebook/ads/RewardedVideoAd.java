/* Stand-in for Facebook Audience Network SDK (not the real SDK): rewarded video (RewardedVideoAd).
   It plays nothing: showing reports impression, completed, closed. */
package com.facebook.ads;

import android.content.Context;

import com.stubads.AdSlot;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private final AdSlot<RewardedVideoAdListener> slot = new AdSlot<RewardedVideoAdListener>() {
        @Override
        protected void loaded(RewardedVideoAdListener l) {
            if (ad != null) {
                l.onAdLoaded(RewardedVideoAd.this);
            } else {
                l.onError(RewardedVideoAd.this, new AdError(AdError.NO_FILL_ERROR_CODE));
            }
        }

        @Override
        protected void shown(RewardedVideoAdListener l) {
            l.onLoggingImpression(RewardedVideoAd.this);
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        }
    };

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        slot.listener = listener;
    }

    public void loadAd() {
        slot.load(placementId);
    }

    public void show() {
        slot.show();
    }

    public boolean isAdLoaded() {
        return slot.ad != null;
    }

    /**
     * Only drops the listener; the loaded ad is kept.
     */
    public void destroy() {
        slot.listener = null;
    }
}
