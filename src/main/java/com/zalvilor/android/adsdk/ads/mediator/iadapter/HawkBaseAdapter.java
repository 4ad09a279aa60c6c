/*
 * Base class of per-network interstitial and banner adapters. It stores one listener and declares
 * the load, show, lifecycle and identity calls that each network implements. The listener is only
 * stored here; subclasses read it back with getHawkAdapterListener to report events.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;

/**
 * Interstitial (and banner) adapter of one network. Interstitial events go to the listener set
 * with setHawkAdapterListener, which must be set before requestInterstitialAd; banner events go to
 * the listener passed with requestBannerAd.
 */
public abstract class HawkBaseAdapter implements HawkAdapter {

    /**
     * Raw type, so any HawkAdapterListener is accepted whatever its type argument; it is null
     * until set.
     */
    private HawkAdapterListener mHawkAdapterListener;

    public void setHawkAdapterListener(HawkAdapterListener listener) {
        mHawkAdapterListener = listener;
    }

    public HawkAdapterListener getHawkAdapterListener() {
        return mHawkAdapterListener;
    }

    /**
     * Networks without banners ignore the request.
     */
    public void requestBannerAd(Context context, HawkAdapterListener listener, Bundle serverParameters,
                                HkMediatorAdSize adSize, HawkAdRequest request, Bundle extras) {
    }

    /**
     * Default for networks without banners; callers must check for null before adding the view to
     * a layout.
     */
    public View getBannerView() {
        return null;
    }

    /**
     * Each network reads its unit id from serverParameters under the key listed for it in
     * HawkAdPlatform.PlatForms.unitKey.
     */
    public abstract void requestInterstitialAd(Context context, Bundle serverParameters, HawkAdRequest request, Bundle extras);

    public abstract boolean showInterstitial();

    public abstract boolean isLoaded();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract int getSdkType();

    public abstract String getSdkName();

    public abstract boolean isUseable();
}
