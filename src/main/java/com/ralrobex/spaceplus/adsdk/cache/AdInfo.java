/*
 * Holds one loaded ad of an AdKey, native or interstitial, with its age measured from
 * construction; isExpired and getRemainingTime derive from that moment, and destroy releases
 * whichever ad objects are set.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import android.os.SystemClock;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;

/**
 * One cached ad of a key. It is valid for an hour after loading; the expiry sweep runs at least
 * every 55 minutes.
 */
public class AdInfo {
    public static final long VALID_TIME = 60 * 60 * 1000L;

    public final AdKey key;
    public AdItem data;
    public HKNativeAd nativeAd;
    public HkInterstitialAd interstitialAd;
    /** 1: loaded by an immediate request, 0: preload */
    public int position;
    public String positionKey;
    private final long loadTime;

    public AdInfo(AdKey key) {
        this.key = key;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // ages stay right.
        this.loadTime = SystemClock.elapsedRealtime();
    }

    public long getRemainingTime() {
        // Loaded at 1,000,000 ms: at 4,000,000 this gives 600,000; from 4,600,000 on it is zero or
        // less and isExpired is true.
        return loadTime + VALID_TIME - SystemClock.elapsedRealtime();
    }

    public boolean isExpired() {
        return getRemainingTime() <= 0;
    }

    public boolean showInterstitial(String positionKey) {
        this.positionKey = positionKey;
        // The position key is recorded even when nothing is shown; show is only attempted on a
        // loaded interstitial.
        return interstitialAd != null && interstitialAd.isLoaded() && interstitialAd.show();
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public String toString() {
        return "AdInfo{key=" + key + ", position=" + position + ", type="
                + (data == null ? null : data.getDataType()) + ", remaining=" + getRemainingTime() + "}";
    }
}
