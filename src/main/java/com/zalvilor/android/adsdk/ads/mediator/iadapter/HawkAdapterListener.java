/*
 * Callback set for interstitial and banner adapters; each method receives the adapter that fired
 * it, so one listener can serve several adapters at once.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

/**
 * Events of an interstitial or banner adapter; T is the adapter that fired them.
 */
public interface HawkAdapterListener<T> {
    void onAdLoaded(T adapter);

    void onAdFailedToLoad(T adapter, int errorCode);

    void onAdOpened(T adapter);

    void onAdClosed(T adapter);

    void onAdClicked(T adapter);

    void onAdLeftApplication(T adapter);
}
