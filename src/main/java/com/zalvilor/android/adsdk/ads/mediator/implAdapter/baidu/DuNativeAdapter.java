/*
 * Wraps a DU native ad behind the HawkNativeAdapter contract. Loading builds a DuNativeAd for the
 * placement read from the extras map and registers this adapter as its listener. The SDK's loaded,
 * error and click callbacks then become the base class's notify calls. The DuNativeAd field is
 * shared by view registration, digest, destroy and getHawkNativeAd, and each of them skips the SDK
 * while it is null, before any load has created it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestUtil;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class DuNativeAdapter extends HawkNativeAdapter implements DuAdListener {

    private DuNativeAd mDuNativeAd;

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map extraParas) {
        try {
            // "placementid" must hold a decimal string; a missing key or non-numeric text throws
            // here and lands in the catch below, which reports failure code 2001.
            int placementId = Integer.valueOf((String) extraParas.get("placementid"));
            mDuNativeAd = new DuNativeAd(context, placementId);
            mDuNativeAd.setMobulaAdListener(this);
            mDuNativeAd.load();
            return true;
        } catch (Throwable e) {
            notifyNativeAdFailed(2001);
            AdLogger.logThrowable(e);
        }
        // The result is true on both paths; a failure reaches callers only through
        // notifyNativeAdFailed, not through the return value.
        return true;
    }


    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
        notifyNativeAdLoaded(duNativeAd);
    }

    @Override
    public void onError(DuNativeAd duNativeAd, AdError duAdError) {
        AdLogger.log("DuNativeAd load Error ,Code = " + duAdError.getErrorCode());
        notifyNativeAdFailed(duAdError.getErrorCode());
    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {
        notifyNativeAdClick(this);

    }

    @Override
    public void unregisterView() {
        if (mDuNativeAd != null) {
            mDuNativeAd.unregisterView();
        }
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        if (mDuNativeAd != null) {
            mDuNativeAd.registerViewForInteraction(view);
        }
        return true;
    }

    @Override
    public String generateDigits() {
        // The "" + prefix turns a null title into the text "null" before digesting rather than
        // passing null on.
        return mDuNativeAd != null ? DigestUtil.digest("" + mDuNativeAd.getTitle()) : null;
    }

    @Override
    public boolean isUseable() {
        return DuNativeAd.class != null;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.BAIDU;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.BAIDU.name();
    }

    @Override
    public Object getHawkNativeAd() {
        return mDuNativeAd;
    }

    @Override
    public void onDestroy() {
        if (mDuNativeAd != null) {
            mDuNativeAd.destory();
        }
    }
}
