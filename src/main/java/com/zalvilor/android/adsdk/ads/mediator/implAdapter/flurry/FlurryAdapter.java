/*
 * Bridges a Flurry interstitial into the Hawk mediation adapter interface. requestInterstitialAd
 * creates a FlurryAdInterstitial and starts a fetch. The inner listener then stores the fetched ad
 * in mAdInterstitial and forwards Flurry lifecycle events to the adapter listener inherited from
 * HawkBaseAdapter. isLoaded and showInterstitial act only after that fetch callback has stored the
 * ad, so a request must run before either can return true.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;

public class FlurryAdapter extends HawkBaseAdapter{

    /**
     * Set only by the fetch callback, not at request time, so it stays null between a request and
     * a successful fetch.
     */
    private FlurryAdInterstitial mAdInterstitial = null;
    /**
     * Read from the server parameters under the key "placementId" and kept after the request.
     */
    private String mPlacementId;

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Destroys the stored ad but leaves the field set; requestInterstitialAd clears it right
        // after calling this.
        if (mAdInterstitial != null) {
            mAdInterstitial.destroy();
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
        return FlurryAdInterstitial.class != null;
    }

    @Override
    public void requestInterstitialAd(Context context, Bundle serverParameters, HawkAdRequest request, Bundle extras) {
        // Destroys and clears the previous ad first, so a failed request leaves nothing that
        // isLoaded or showInterstitial would report.
        onDestroy();
        mAdInterstitial = null;
        try {
            // A value that is not a String throws ClassCastException here, and the catch below
            // reports that as a load failure with code 0.
            mPlacementId = (String) serverParameters.get("placementId");
            FlurryAdInterstitial adInterstitial = new FlurryAdInterstitial(context, mPlacementId);
            adInterstitial.setListener(new InterstitialAdListener());
            // The local ad is not stored here; the listener's onFetched assigns it, so isLoaded
            // stays false until then.
            adInterstitial.fetchAd();
        } catch (Throwable e) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(this, 0);
            }
            AdLogger.printThrowable(e);
        }


    }


    @Override
    public boolean showInterstitial() {
        // isReady keeps displayAd from being called before Flurry has finished preparing the ad.
        if (mAdInterstitial != null && mAdInterstitial.isReady()) {
            mAdInterstitial.displayAd();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        return mAdInterstitial != null && mAdInterstitial.isReady();
    }

    class InterstitialAdListener implements FlurryAdInterstitialListener{

        @Override
        public void onFetched(FlurryAdInterstitial ad) {
            mAdInterstitial = ad;
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdLoaded(FlurryAdapter.this);
            }
        }

        @Override
        public void onRendered(FlurryAdInterstitial ad) {

        }

        @Override
        public void onDisplay(FlurryAdInterstitial ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdOpened(FlurryAdapter.this);
            }
        }

        @Override
        public void onClose(FlurryAdInterstitial ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClosed(FlurryAdapter.this);
            }
        }

        @Override
        public void onAppExit(FlurryAdInterstitial ad) {

        }

        @Override
        public void onClicked(FlurryAdInterstitial ad) {
            // A single click is reported both as a click and as leaving the application.
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClicked(FlurryAdapter.this);
                getHawkAdapterListener().onAdLeftApplication(FlurryAdapter.this);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial ad) {

        }

        @Override
        public void onError(FlurryAdInterstitial ad, FlurryAdErrorType errorType, int errorCode) {
            if (getHawkAdapterListener() != null) {
                // The raw Flurry error code is passed through unchanged; errorType is not used.
                getHawkAdapterListener().onAdFailedToLoad(FlurryAdapter.this, errorCode);
            }
        }
    }

}
