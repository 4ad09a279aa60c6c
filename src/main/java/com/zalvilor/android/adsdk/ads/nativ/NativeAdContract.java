package com.zalvilor.android.adsdk.ads.nativ;

/**
 * Marks a native ad object handed to HkNativeAdListener.onNativeAdLoaded.
 */
public interface NativeAdContract {
}
