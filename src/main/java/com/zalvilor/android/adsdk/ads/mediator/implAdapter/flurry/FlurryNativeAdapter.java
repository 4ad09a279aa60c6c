/*
 * Loads a Flurry native ad for the Hawk native mediation layer and acts as its own Flurry
 * listener. loadNativeAdOfProxy destroys any earlier ad, creates a FlurryAdNative for the
 * placement and starts a fetch. onFetched stores the ad and hands it on through
 * notifyNativeAdLoaded, and getHawkNativeAd then returns it. Clicks and errors are forwarded, and
 * the other Flurry callbacks do nothing.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry;

import android.content.Context;
import android.view.View;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

public class FlurryNativeAdapter extends HawkNativeAdapter implements FlurryAdNativeListener {
    private Context context;
    private FlurryAdNative adNative;
    /**
     * Read from the server parameters under the lowercase key "placementid".
     */
    private String mPlacementId;
    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map serverParameters) {
        this.context = context;
        onDestroy(); // destroys the earlier ad
        // Cleared so getHawkNativeAd returns null until the new fetch succeeds.
        adNative = null;
        mPlacementId = (String) serverParameters.get("placementid");
        FlurryAdNative nativeAd = new FlurryAdNative(this.context, mPlacementId);
        if (nativeAd == null) {

            notifyNativeAdFailed(0);
            return false;
        } else {
            nativeAd.setListener(this);
            // The method returns true once the fetch starts; success or failure arrives later
            // through onFetched or onError.
            nativeAd.fetchAd();
        }
        return true;
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // No view is registered for interaction here, so this always reports false.
        return false;
    }

    @Override
    public void unregisterView() {

    }

    @Override
    public void onDestroy() {
        if (adNative != null){
            adNative.destroy();
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return adNative;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.FLURRY;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.FLURRY.name();
    }

    @Override
    public String generateDigits() {
        return null;
    }

    @Override
    public boolean isUseable() {
        return FlurryAdNative.class != null;
    }

    @Override
    public void onFetched(FlurryAdNative adObject) {
        // Stored before notifying, so code reacting to the load can already read the ad through
        // getHawkNativeAd.
        adNative = adObject;
        notifyNativeAdLoaded(adObject);
    }

    @Override
    public void onShowFullscreen(FlurryAdNative adObject) {

    }

    @Override
    public void onCloseFullscreen(FlurryAdNative adObject) {

    }

    @Override
    public void onAppExit(FlurryAdNative adObject) {

    }

    @Override
    public void onClicked(FlurryAdNative adObject) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onImpressionLogged(FlurryAdNative adObject) {

    }

    @Override
    public void onExpanded(FlurryAdNative adObject) {

    }

    @Override
    public void onCollapsed(FlurryAdNative adObject) {

    }

    @Override
    public void onError(FlurryAdNative adObject, FlurryAdErrorType errorStatus, int rawErrorCode) {
        // errorStatus is ignored; only the raw code is passed on.
        notifyNativeAdFailed(rawErrorCode);
    }
}
