package com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.a.c_2;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;

/**
 * Adapter that serves Flurry interstitials through the mediator and relays the SDK's callbacks to
 * the Hawk adapter listener.
 */
public class FlurryAdapter extends HawkBaseAdapter{

    private com.flurry.android.a.d mAdInterstitial = null;
    private String mPlacementId;

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (mAdInterstitial != null) {
            mAdInterstitial.a();
        }
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.PlatForms.FLURRY.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.PlatForms.FLURRY.name();
    }

    @Override
    public boolean isUseable() {
        return com.flurry.android.a.d.class != null;
    }

    @Override
    public void requestInterstitialAd(Context context, Bundle serverParameters, HawkAdRequest request, Bundle extras) {
        // Destroys and clears the previous ad first, so a failed request leaves nothing that
        // isLoaded or showInterstitial would report.
        onDestroy();
        mAdInterstitial = null;
        try {
            // The key is case-sensitive: this adapter reads "placementId", while the native
            // adapter reads "placementid".
            mPlacementId = (String) serverParameters.get("placementId");
            com.flurry.android.a.d mAdInterstitial = new com.flurry.android.a.d(context, mPlacementId);
            mAdInterstitial.a(new InterstitialAdListener());
            mAdInterstitial.b();
        } catch (Throwable e) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(this, 0);
            }
            AdLogger.printThrowable(e);
        }


    }


    @Override
    public boolean showInterstitial() {
        if (mAdInterstitial != null && mAdInterstitial.d()) {
            mAdInterstitial.c();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        return mAdInterstitial != null ? mAdInterstitial.d() : false;
    }

    class InterstitialAdListener implements com.flurry.android.a.e{

        @Override
        public void onFetched(com.flurry.android.a.d ad) {
            // Only this callback stores the ad in the field, so isLoaded and showInterstitial stay
            // false until a fetch succeeds.
            mAdInterstitial = ad;
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdLoaded(FlurryAdapter.this);
            }
        }

        @Override
        public void onRendered(com.flurry.android.a.d ad) {

        }

        @Override
        public void onDisplay(com.flurry.android.a.d ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdOpened(FlurryAdapter.this);
            }
        }

        @Override
        public void onClose(com.flurry.android.a.d ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClosed(FlurryAdapter.this);
            }
        }

        @Override
        public void onAppExit(com.flurry.android.a.d ad) {

        }

        @Override
        public void onClicked(com.flurry.android.a.d ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClicked(FlurryAdapter.this);
                // A click is reported as both a click and leaving the application, in that order.
                getHawkAdapterListener().onAdLeftApplication(FlurryAdapter.this);
            }
        }

        @Override
        public void onVideoCompleted(com.flurry.android.a.d ad) {

        }

        @Override
        public void onError(com.flurry.android.a.d ad, c_2 errorType, int errorCode) {
            // Passes the SDK's raw error code through unchanged, unlike the request path, which
            // always reports 0.
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(FlurryAdapter.this, errorCode);
            }
        }
    }

}
