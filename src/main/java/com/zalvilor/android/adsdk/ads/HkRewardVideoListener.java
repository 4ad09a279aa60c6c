/*
 * Adds two empty callbacks to HkAdListener, so subclasses override only what they need.
 */
package com.zalvilor.android.adsdk.ads;

/**
 * Events of a rewarded-video adapter: those of HkAdListener plus the video start and its reward.
 */
public class HkRewardVideoListener extends HkAdListener {

    public void onAdShow() {
    }

    public void onRewardedVideoCompleted() {
    }
}
