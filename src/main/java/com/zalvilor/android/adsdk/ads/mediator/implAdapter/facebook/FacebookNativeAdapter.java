package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.ads.b_2;
import com.facebook.ads.d;
import com.facebook.ads.e;
import com.facebook.ads.g;
import com.facebook.ads.q;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestUtil;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Native adapter that keeps context, extras and placement so loadAd() can be called again without
 * the original arguments.
 */
public class FacebookNativeAdapter extends HawkNativeAdapter implements e {


    private String errorCodeUrl = "https://developers.facebook.com/docs/audience-network/testing 中错误码部分 (此网站需翻墙)";
    private q mNativeAd;
    private String mPlacementId;
    private Context mContext;
    private Map mExtras;
    int mRequestAdSize = 1;



    @Override
    protected boolean loadNativeAdOfProxy(@NonNull Context context, @NonNull Map map) {
        mContext = context;
        mExtras = map;
        // The id is kept as a string, so nothing is parsed here; a missing key leaves it null and
        // the request is built with null.
        mPlacementId = (String) mExtras.get("placementid");
        mRequestAdSize = 1;

        // Runs before the request is built; a value under "deviceIds" that is not an ArrayList
        // throws ClassCastException out of this method, outside loadAd's catch.
        g.a((ArrayList) mExtras.get("deviceIds"));
        return loadAd();
    }

    /**
     * 开始请求
     */
    public boolean loadAd() {
        // Any throwable from creating or starting the request becomes failure code 2001 and a
        // false return.
        try {
            mNativeAd = new q(mContext, mPlacementId);
            mNativeAd.a(this);
            // Initiate a request to load an ad.
            mNativeAd.a();
            return true;
        } catch (Throwable e) {
            AdLogger.logThrowable(e);
            notifyNativeAdFailed(2001);
        }
        return false;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // A null view is refused before the ad is touched; with no ad created, a non-null view
        // still yields true.
        if (view == null) {
            return false;
        }
        if (mNativeAd != null) {
            mNativeAd.a(view);
        }
        return true;
    }

    @Override
    public void unregisterView() {
        if (mNativeAd != null) {
            mNativeAd.z();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return mNativeAd != null ? mNativeAd : null;
    }

    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.b();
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
        // Null before the first load; "" + turns the value into a string before it is digested.
        return mNativeAd != null ? DigestUtil.digest("" + mNativeAd.j()) : null;
    }

    @Override
    public boolean isUseable() {
        return q.class != null;
    }

    @Override
    public void onAdLoaded(b_2 facebookAd) {
        // Passes on the object the callback received, not mNativeAd.
        notifyNativeAdLoaded(facebookAd);
    }

    @Override
    public void onError(b_2 facebookAd, d facebookAdError) {
        int errorCode = facebookAdError.a();
        notifyNativeAdFailed(errorCode);
    }

    @Override
    public void onAdClicked(b_2 facebookAd) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onLoggingImpression(b_2 facebookAd) {
        // Impressions are only logged, never forwarded to the mediation layer.
        AdLogger.log("facebook onLoggingImpression ");
    }
}
