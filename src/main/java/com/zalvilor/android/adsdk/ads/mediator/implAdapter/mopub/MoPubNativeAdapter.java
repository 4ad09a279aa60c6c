/*
 * Loads a MoPub native ad through MoPubNative and listens both for the network result and for
 * events on the loaded ad. loadNativeAdOfProxy stores the context and extras and checks for a
 * ViewBinder. loadAd then builds the request from those fields, so it relies on
 * loadNativeAdOfProxy having run first. onNativeLoad keeps the ad, registers this adapter for its
 * click events and passes it on; getHawkNativeAd returns it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Map;

public class MoPubNativeAdapter extends HawkNativeAdapter implements MoPubNative.MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener{
    private MoPubNative moPubNative;
    private NativeAd nativeAd;
    private ViewBinder viewBinder;
    /**
     * Extras map from the latest load; loadAd reads the placement id from it.
     */
    private Map extras;
    private Context context;

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map extras) {
        this.context =context;
        this.extras = extras;
        // The caller must put a ViewBinder under "MopubViewBinder"; the cast throws if the value
        // has another type.
        viewBinder = (ViewBinder) extras.get("MopubViewBinder");
        if (viewBinder == null) {
            AdLogger.logMessage("MoPub广告加载失败,ViewBinder为空");
            // Reports failure code 16 and returns false without sending any request.
            notifyNativeAdFailed(16);
            return false;
        }
        return loadAd();
    }

    public boolean loadAd() {
        // Uses the key "placementid"; the context, extras and viewBinder fields must already be
        // set by loadNativeAdOfProxy.
        String placementid = (String) extras.get("placementid");

        moPubNative = new MoPubNative(context, placementid, this);
        // The static renderer uses the supplied ViewBinder to map the ad's assets onto views.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                viewBinder));

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet
                .of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.STAR_RATING);

        // No location and an empty keyword string, so this request carries no targeting data.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .location(null).keywords("").desiredAssets(desiredAssets)
                .build();
        moPubNative.makeRequest(requestParameters);
        // Returns true as soon as the request is sent; the result arrives in onNativeLoad or
        // onNativeFail.
        return true;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        return false;
    }

    @Override
    public void unregisterView() {

    }

    @Override
    public Object getHawkNativeAd() {
        return nativeAd;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.MOPUB;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.MOPUB.name();
    }

    @Override
    public String generateDigits() {
        return null;
    }

    @Override
    public boolean isUseable() {
        return NativeAd.class != null;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Registering this adapter on the ad is what routes its clicks to onClick below.
        this.nativeAd.setMoPubNativeEventListener(this);
        notifyNativeAdLoaded(nativeAd);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        // Passes the enum's position as the failure code, so the number reported depends on the
        // declaration order of NativeErrorCode.
        notifyNativeAdFailed(errorCode.ordinal());
    }

    @Override
    public void onImpression(View view) {

    }

    @Override
    public void onClick(View view) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onDestroy() {
        // Only the loader is destroyed; the nativeAd field is kept and getHawkNativeAd still
        // returns it.
        if (moPubNative != null){
            moPubNative.destroy();
        }
    }
}
