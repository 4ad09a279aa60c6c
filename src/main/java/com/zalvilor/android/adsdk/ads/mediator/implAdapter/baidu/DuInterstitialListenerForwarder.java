/*
 * Relays the DU interstitial SDK's callbacks to a mediation-layer HawkAdapterListener, passing
 * along the adapter that owns the ad so the listener can tell which source fired. Receive, fail,
 * present, dismiss and click become loaded, failed-to-load, opened, closed and clicked. With a
 * null listener every callback is a no-op, and only a failure is still logged.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu;

import com.duapps.ad.InterstitialListener;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapter;

public class DuInterstitialListenerForwarder<T extends HawkAdapter> implements InterstitialListener {

    private T mAdapter;
    private HawkAdapterListener mAdapterListener;

    public DuInterstitialListenerForwarder(T adapter, HawkAdapterListener adapterListener) {
        mAdapter = adapter;
        mAdapterListener = adapterListener;
    }


    @Override
    public void onAdReceive() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdLoaded(mAdapter);
        }
    }

    @Override
    public void onAdFail(int errorCode) {
        // The raw SDK error code is logged and then forwarded unchanged, so listeners see the
        // SDK's own numbering.
        AdLogger.log("Intersitial Ad load fail : " + errorCode);
        if (mAdapterListener != null) {
            mAdapterListener.onAdFailedToLoad(mAdapter, errorCode);
        }
    }

    @Override
    public void onAdPresent() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdOpened(mAdapter);
        }
    }

    @Override
    public void onAdDismissed() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClosed(mAdapter);
        }
    }

    @Override
    public void onAdClicked() {
        if (mAdapterListener != null) {
            mAdapterListener.onAdClicked(mAdapter);
        }
    }
}
