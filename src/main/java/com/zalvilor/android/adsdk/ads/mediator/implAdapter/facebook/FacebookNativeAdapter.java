/*
 * Adapts a Facebook Audience Network native ad to HawkNativeAdapter. loadNativeAdOfProxy keeps the
 * context and extras, reads the placement, registers test devices and calls loadAd, which builds a
 * fresh NativeAd that reports to this adapter. The SDK's loaded, error and click callbacks become
 * the base class's notify calls, while impressions are only logged. The NativeAd field is shared
 * with view registration, digest, destroy and getHawkNativeAd, and each of them skips the SDK
 * while it is null.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestUtil;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.ArrayList;
import java.util.Map;

public class FacebookNativeAdapter extends HawkNativeAdapter implements AdListener {


    private String errorCodeUrl = "https://developers.facebook.com/docs/audience-network/testing 中错误码部分 (此网站需翻墙)";
    private NativeAd mNativeAd;
    private String mPlacementId;
    private Context mContext;
    private Map mExtras;
    int mRequestAdSize = 1;



    @Override
    protected boolean loadNativeAdOfProxy(@NonNull Context context, @NonNull Map map) {
        mContext = context;
        mExtras = map;
        mPlacementId = (String) mExtras.get("placementid");
        mRequestAdSize = 1;

        // The "deviceIds" entry is cast to an ArrayList of test device ids; a value of another
        // type throws a ClassCastException here, outside loadAd's catch and before any ad request.
        AdSettings.addTestDevices((ArrayList) mExtras.get("deviceIds"));
        return loadAd();
    }

    /**
     * 开始请求
     */
    public boolean loadAd() {
        // loadAd reads mContext and mPlacementId, so it depends on loadNativeAdOfProxy having
        // stored them first.
        try {
            mNativeAd = new NativeAd(mContext, mPlacementId);
            mNativeAd.setAdListener(this);
            // Initiate a request to load an ad.
            mNativeAd.loadAd();
            return true;
        } catch (Throwable e) {
            AdLogger.logThrowable(e);
            // Any construction or load failure is reported with code 2001, and the method then
            // returns false.
            notifyNativeAdFailed(2001);
        }
        return false;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        if (view == null) {
            // A null view is rejected with false before the ad is touched; with no ad created yet,
            // a non-null view still returns true.
            return false;
        }
        if (mNativeAd != null) {
            mNativeAd.registerViewForInteraction(view);
        }
        return true;
    }

    @Override
    public void unregisterView() {
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return mNativeAd;
    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.FACEBOOK;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.FACEBOOK.name();
    }


    @Override
    public String generateDigits() {
        return mNativeAd != null ? DigestUtil.digest("" + mNativeAd.getAdTitle()) : null;
    }

    @Override
    public boolean isUseable() {
        return NativeAd.class != null;
    }

    @Override
    public void onAdLoaded(Ad facebookAd) {
        notifyNativeAdLoaded(facebookAd);
    }

    @Override
    public void onError(Ad facebookAd, AdError facebookAdError) {
        int errorCode = facebookAdError.getErrorCode();
        notifyNativeAdFailed(errorCode);
    }

    @Override
    public void onAdClicked(Ad facebookAd) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onLoggingImpression(Ad facebookAd) {
        AdLogger.log("facebook onLoggingImpression ");
    }
}
