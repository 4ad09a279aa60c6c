package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;

import com.facebook.ads.b_2;
import com.facebook.ads.d;
import com.facebook.ads.x;
import com.facebook.ads.y;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;

import java.util.Map;

/**
 * Reward-video adapter; each callback maps to one getAdListener() method and is dropped when no
 * listener is set.
 */
public class FacebookRewardVedioAdapter  extends HawkRewardVideoAdapter implements y {
    private x mRewardedVideoAd;


    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        if (map.containsKey("placementid")) {
            // The id stays a string, so unlike the other reward adapter no parse step can throw
            // here.
            String mUnitId = (String) map.get("placementid");
            mRewardedVideoAd = new x(context, mUnitId);
            mRewardedVideoAd.a(this);
            // The listener is attached before the request starts so no early callback is missed.
            mRewardedVideoAd.a();
        }else {
            // Code 1 marks a missing placement id, matching the other reward adapter.
            if (getAdListener() != null) getAdListener().onAdFailedLoad(1);
            AdLogger.debug("激励视频 unid 为空");
        }
    }

    @Override
    public void show() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.c();
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mRewardedVideoAd != null ? mRewardedVideoAd.d() : false;
    }

    @Override
    public boolean isUseable() {
        return x.class != null;
    }

    @Override
    public void onAdLoaded(b_2 facebookAd) {
        if (getAdListener() != null) getAdListener().onAdLoaded();
    }

    @Override
    public void onError(b_2 facebookAd, d facebookAdError) {
        if (getAdListener() != null) getAdListener().onAdFailedLoad(facebookAdError.a());
    }

    @Override
    public void onAdClicked(b_2 facebookAd) {
        if (getAdListener() != null) getAdListener().onAdClicked();
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (getAdListener() != null) getAdListener().onRewardedVideoCompleted();
    }

    @Override
    public void onRewardedVideoClosed() {
        // A close is reported whether or not the video was completed.
        if (getAdListener() != null) getAdListener().onAdClosed();
    }

    @Override
    public void onLoggingImpression(b_2 facebookAd) {
        // The impression callback is what the listener receives as onAdShow.
        if (getAdListener() != null) getAdListener().onAdShow();
    }

    /**
     * Resume and pause need no forwarding for this adapter.
     */
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.b();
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
