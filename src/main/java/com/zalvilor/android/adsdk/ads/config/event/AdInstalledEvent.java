package com.zalvilor.android.adsdk.ads.config.event;

/**
 * A house ad whose app is already installed.
 */
public class AdInstalledEvent {
    private final String adId;

    public AdInstalledEvent(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
