/*
 * Request holder with a chaining setter: setMoPubViewBinder returns this. Every targeting getter
 * returns a constant null or false, whatever the state of the object.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.location.Location;

import com.mopub.nativeads.ViewBinder;

import java.util.Date;

/**
 * Targeting of one mediated request, read by the adapters, and the MoPub view binder for native
 * ads. The app sets only the binder; the targeting stays empty.
 */
public class HawkAdRequest {

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }

    private ViewBinder moPubViewBinder;

    public HawkAdRequest setMoPubViewBinder(ViewBinder viewBinder) {
        this.moPubViewBinder = viewBinder;
        return this;
    }

    public ViewBinder getMoPubViewBinder() {
        return moPubViewBinder;
    }

    /**
     * Adapters that read these getters must treat null as "no targeting". getGender returns null,
     * not UNKNOWN, and getAgeInYears returns a null Integer, so unboxing it would throw.
     */
    public Location getLocation() {
        return null;
    }

    public String getRequestAgent() {
        return null;
    }

    public Date getBirthday() {
        return null;
    }

    public Gender getGender() {
        return null;
    }

    public boolean isDesignedForFamilies() {
        return false;
    }

    public String getContentUrl() {
        return null;
    }

    public boolean isTesting() {
        return false;
    }

    public Integer getAgeInYears() {
        return null;
    }
}
