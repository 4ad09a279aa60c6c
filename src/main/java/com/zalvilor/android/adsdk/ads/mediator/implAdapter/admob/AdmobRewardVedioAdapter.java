/*
 * Wraps the AdMob rewarded video instance for the mediator's HawkRewardVideoAdapter contract,
 * acting as its own RewardedVideoAdListener. Each AdMob callback becomes the matching call on the
 * base class's listener and is skipped when that listener is null. show and isAdLoaded do nothing
 * or return false until loadAd has obtained the instance.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class AdmobRewardVedioAdapter extends HawkRewardVideoAdapter implements RewardedVideoAdListener {
    /**
     * Obtained from MobileAds for the context of the latest load; null until loadAd runs.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // Without a placementid entry, no load starts, and the listener, if set, gets
        // ERROR_CODE_INVALID_REQUEST.
        if (map.containsKey("placementid")) {
            // The listener is attached before the load starts, so load callbacks reach this
            // adapter.
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            String unitId = (String) map.get("placementid");
            mRewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
        } else {
            if(getAdListener() !=null){
                getAdListener().onAdFailedLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            AdLogger.e("激励视频 unid 为空");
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
        return mRewardedVideoAd!=null ?mRewardedVideoAd.isLoaded() : false;
    }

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
    public boolean isUseable() {
        return RewardedVideoAd.class!=null;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if(getAdListener() !=null)
            getAdListener().onAdLoaded();
    }

    /**
     * Video start is not forwarded to the mediator.
     */
    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * AdMob's error code is forwarded unchanged and unfiltered, unlike in the banner and native
     * adapters.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
            if(getAdListener() !=null)
            getAdListener().onAdFailedLoad(errorCode);
    }

    /**
     * Completion is reported when the reward is granted; the reward's type and amount are not
     * passed on.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if(getAdListener() !=null)
            getAdListener().onRewardedVideoCompleted();

    }

    /**
     * Opening the video is reported as the ad being shown.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        if(getAdListener() !=null)
            getAdListener().onAdShow();
    }

    /**
     * Leaving the application counts as a click.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        if(getAdListener() !=null)
            getAdListener().onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if(getAdListener() !=null) {
            getAdListener().onAdClosed();
        }
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.RewardVedioPlatForms.ADMOB.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.RewardVedioPlatForms.ADMOB.id;
    }
}
