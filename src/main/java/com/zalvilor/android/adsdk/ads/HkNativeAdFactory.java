/*
 * Creates HKNativeAd objects bound to the shared DefaultNativeAdManager, so loadAd skips the
 * levSdk network chain and ignores its request.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.nativ.DefaultNativeAdManager;

public class HkNativeAdFactory {

    /**
     * A native ad served from the house ("default") ads of DefaultNativeAdManager; loadAd hands
     * out the next house ad as a HawkNativeAd.
     */
    public static HKNativeAd getDefultAdInstance(Context context, String spaceId) {
        return new HKNativeAd(context, spaceId, DefaultNativeAdManager.getInstance(context));
    }
}
