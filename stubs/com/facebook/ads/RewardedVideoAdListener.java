/* Stand-in for Facebook Audience Network SDK (not the real SDK): rewarded video listener (RewardedVideoAdListener). */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
