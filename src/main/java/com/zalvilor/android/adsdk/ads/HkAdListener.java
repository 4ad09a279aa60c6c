/*
 * Every callback is empty, so missing overrides are harmless; HkInterstitialAd posts each one to
 * the main thread.
 */
package com.zalvilor.android.adsdk.ads;

/**
 * Events of an HkInterstitialAd; override the ones of interest.
 */
public class HkAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedLoad(int errorCode) {
    }

    public void onAdOpen() {
    }

    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
