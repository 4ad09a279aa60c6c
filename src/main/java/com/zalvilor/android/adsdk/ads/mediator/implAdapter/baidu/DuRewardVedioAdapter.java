/*
 * Adapts the DU reward-video SDK to HawkRewardVideoAdapter. loadAd fetches the video ad for a
 * numeric placement from DuVideoAdsManager, makes this adapter its listener and starts loading.
 * The SDK's start, error, playable and end callbacks become show, failed-load, loaded, clicked and
 * closed events on the adapter listener. The context and placement id kept at load time are reused
 * by show and by the resume and pause hooks, which act only once a load has created the ad.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import android.content.Context;

import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

public class DuRewardVedioAdapter extends HawkRewardVideoAdapter implements DuVideoAdListener {

    private int mPlacementId;
    private DuVideoAd mDuVideoAd;
    private Context mContext;
    // set on each load so that onAdLoaded is reported only once per load
    private boolean isAdLoaded = false;

    @Override
    protected void loadAd(Context context, Map<String, Object> map) {
        this.mContext = context;
        if (map.containsKey("placementid")) {
            mPlacementId = Integer.valueOf((String) map.get("placementid"));
            AdLogger.debug("DuRewardVedioAdapter loadAd....id : " + mPlacementId);
            mDuVideoAd = DuVideoAdsManager.getVideoAd(context, mPlacementId);
            mDuVideoAd.setListener(this);
            // The flag is raised before load() so that a playable callback fired during loading is
            // still reported.
            isAdLoaded = true;
            mDuVideoAd.load();
        } else {
            // Without a placement, failure is reported with code 1 and no SDK request is made.
            if (getAdListener() != null)
                getAdListener().onAdFailedLoad(1);
            AdLogger.debug("激励视频 unid 为空");
        }
    }

    public void onAdStart() {
        AdLogger.debug("onAdStart");
        if (getAdListener() != null) getAdListener().onAdShow();
    }

    public void onAdError(AdError duAdError) {
        AdLogger.debug("onAdError : " + duAdError.getErrorMessage());
        if (getAdListener() != null) getAdListener().onAdFailedLoad(duAdError.getErrorCode());
    }

    public void onAdPlayable() {
        AdLogger.debug("onAdPlayable");
        // A second playable callback after the first finds the flag cleared and reports nothing
        // until loadAd runs again.
        if (getAdListener() != null && isAdLoaded) {
            getAdListener().onAdLoaded();
            isAdLoaded = false;
        }
    }

    public void onAdEnd(AdResult adResult) {
        AdLogger.debug("onAdEnd");
        // A click is read from the end result and reported before the close, which every end
        // reports, whether or not the view was watched to the end.
        if (getAdListener() != null && adResult.isCallToActionClicked()) getAdListener().onAdClicked();
        if (getAdListener() != null) getAdListener().onAdClosed();
    }

    @Override
    public boolean isAdLoaded() {
        // Readiness is asked of the SDK directly rather than read from the isAdLoaded flag, which
        // is cleared once loaded has been reported.
        return mDuVideoAd != null ? mDuVideoAd.isAdPlayable() : false;
    }

    @Override
    public void show() {
        if (mDuVideoAd != null) {
            // Playback uses the context stored by loadAd, not one supplied by the caller.
            mDuVideoAd.playAd(mContext);
        }
    }

    @Override
    public boolean isUseable() {
        try {
            return DuVideoAd.class != null;
        } catch (Exception e) {
            AdLogger.debug("没有集成 facebook 原生广告Sdk");
        } catch (NoClassDefFoundError e) {
        }
        return false;
    }

    public void onResume() {
        if (mDuVideoAd != null) {
            // The resume and pause notices are scoped to this adapter's single placement id,
            // wrapped in a one-element array.
            DuVideoAdsManager.onResume(mContext, new int[]{mPlacementId});
        }
    }

    public void onPause() {
        if (mDuVideoAd != null) {
            DuVideoAdsManager.onPause(mContext, new int[]{mPlacementId});
        }
    }

    @Override
    public void onDestroy() {
        if (mDuVideoAd != null) {
            mDuVideoAd.removeListener(this);
            mDuVideoAd.clearListener();
        }
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.RewardVedioPlatForms.BAIDU.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.RewardVedioPlatForms.BAIDU.id;
    }
}
