/*
 * Immutable holder of one house-ad id, fixed when the object is constructed.
 */
package com.zalvilor.android.adsdk.ads.config.event;

/**
 * A house ad whose app is already installed.
 */
public class AdInstalledEvent {
    public final String adId;

    public AdInstalledEvent(String adId) {
        this.adId = adId;
    }
}
