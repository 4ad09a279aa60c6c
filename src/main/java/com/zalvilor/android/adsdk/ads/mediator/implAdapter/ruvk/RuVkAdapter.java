/*
 * Wraps a RuVk interstitial from the com.my.target SDK behind the HawkBaseAdapter contract.
 * requestInterstitialAd builds the ad and starts its load. InterstitialListenerForwarder relays
 * each SDK callback to the adapter listener, naming this adapter as the source. showInterstitial
 * and onDestroy act on the same mInterstitialAd, so they do nothing until a request has created
 * it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.my.target.ads.InterstitialAd;

public class RuVkAdapter extends HawkBaseAdapter {
    /**
     * Key read from the config bundle; its value must be a decimal string such as "123", which is
     * parsed into the int placement id.
     */
    private static final String AD_UNIT_KEY = "placementId";

    private InterstitialAd mInterstitialAd;

    private int mPlacementId;

    @Override
    public void requestInterstitialAd(Context context, Bundle config, HawkAdRequest hawkAdRequest, Bundle extras) {
        try {
            // A missing key, a non-String value or non-numeric text all throw here and end up in
            // the catch, so a bad config is reported rather than propagated to the caller.
            mPlacementId = Integer.valueOf((String) config.get(AD_UNIT_KEY));
            // The application context is passed, so the ad is tied to the application rather than
            // to whatever context the caller supplied.
            mInterstitialAd = new InterstitialAd(mPlacementId, context.getApplicationContext());
            mInterstitialAd.setListener(new InterstitialListenerForwarder());
            // The outcome is not returned here; it arrives later through the forwarder's onLoad or
            // onNoAd.
            mInterstitialAd.load();
        } catch (Throwable e1) {
            // Any setup failure, including an exception from the SDK constructor or load, is
            // logged and reported with the fixed code 2001; nothing is retried.
            AdLogger.logException(e1);
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(this, 2001);
            }
        }
    }

    @Override
    public boolean showInterstitial() {
        if(mInterstitialAd != null) {
            // Returns true as soon as show is requested, whether or not onLoad has fired yet.
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.PlatForms.RUVK.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.PlatForms.RUVK.id;
    }

    @Override
    public boolean isUseable() {
        return InterstitialAd.class != null;
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    /**
     * Each SDK event maps to exactly one adapter listener call carrying the outer adapter; with no
     * listener set, the event is dropped.
     */
    private class InterstitialListenerForwarder implements InterstitialAd.InterstitialAdListener {
        @Override
        public void onLoad(InterstitialAd ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdLoaded(RuVkAdapter.this);
            }
        }

        @Override
        public void onVideoCompleted(InterstitialAd ad) {

        }

        @Override
        public void onNoAd(String reason, InterstitialAd ad) {
            // The no-fill reason goes only to the log; the listener always receives the fixed code
            // 3.
            AdLogger.logError("ruvk request interstitial fail : " + reason);
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdFailedToLoad(RuVkAdapter.this, 3);
            }
        }

        @Override
        public void onDismiss(InterstitialAd ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClosed(RuVkAdapter.this);
            }
        }

        @Override
        public void onDisplay(InterstitialAd ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdOpened(RuVkAdapter.this);
            }
        }

        @Override
        public void onClick(InterstitialAd ad) {
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClicked(RuVkAdapter.this);
            }
        }

    }
}
