/*
 * The private constructor makes Builder.build the only way to get one; HkInterstitialAd.loadAd
 * ignores it.
 */
package com.zalvilor.android.adsdk.ads;

/**
 * Request of an HkInterstitialAd; it carries no targeting.
 */
public class HkAdRequest {

    private HkAdRequest() {
    }

    public static class Builder {
        public HkAdRequest build() {
            return new HkAdRequest();
        }
    }
}
