/*
 * Callback contract for native loads; HawkNativeAdapter invokes all three methods on the main
 * thread.
 */
package com.zalvilor.android.adsdk.ads.mediator;

/**
 * Result of a native ad load: the network's ad object, or a failure code.
 */
public interface HkNativeAdListener {
    void onNativeAdLoaded(Object ad);

    void onNativeAdFailed(int code);

    void onAdClick();
}
