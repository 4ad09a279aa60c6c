/*
 * Adapts the Facebook rewarded video ad to HawkRewardVideoAdapter. loadAd creates a
 * RewardedVideoAd for the placement and listens to it, and each SDK callback is forwarded to the
 * adapter listener when one is set. The impression callback stands for the ad being shown,
 * completion is passed through as completed, and closing the video is reported as closed.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class FacebookRewardVedioAdapter  extends HawkRewardVideoAdapter implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;


    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        if (map.containsKey("placementid")) {
            String unitId = (String) map.get("placementid");
            mRewardedVideoAd = new RewardedVideoAd(context, unitId);
            mRewardedVideoAd.setAdListener(this);
            mRewardedVideoAd.loadAd();
        }else {
            // Without a "placementid" key, failure is reported with code 1 and no request is made.
            if (getAdListener() != null) getAdListener().onAdFailedLoad(1);
            AdLogger.debug("激励视频 unid 为空");
        }
    }

    @Override
    public void show() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public boolean isAdLoaded() {
        // The result is true only when an ad object exists and the SDK reports it ready, so a call
        // before loadAd gives false.
        return mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded();
    }

    @Override
    public boolean isUseable() {
        return RewardedVideoAd.class != null;
    }

    @Override
    public void onAdLoaded(Ad facebookAd) {
        if (getAdListener() != null) getAdListener().onAdLoaded();
    }

    @Override
    public void onError(Ad facebookAd, AdError facebookAdError) {
        if (getAdListener() != null) getAdListener().onAdFailedLoad(facebookAdError.getErrorCode());
    }

    @Override
    public void onAdClicked(Ad facebookAd) {
        if (getAdListener() != null) getAdListener().onAdClicked();
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (getAdListener() != null) getAdListener().onRewardedVideoCompleted();
    }

    @Override
    public void onRewardedVideoClosed() {
        if (getAdListener() != null) getAdListener().onAdClosed();
    }

    @Override
    public void onLoggingImpression(Ad facebookAd) {
        // Impression logging is what drives onAdShow; no other callback in this adapter reports
        // the ad as shown.
        if (getAdListener() != null) getAdListener().onAdShow();
    }

    /**
     * Resume and pause are empty here; unlike the DU adapter, nothing is passed to the SDK on
     * these lifecycle events.
     */
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }
    }

    public void onPause() {

    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.RewardVedioPlatForms.FACEBOOK.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.RewardVedioPlatForms.FACEBOOK.id;
    }
}
