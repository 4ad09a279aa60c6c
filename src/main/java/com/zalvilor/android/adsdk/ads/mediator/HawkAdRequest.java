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

    private Location location;
    private String requestAgent;
    private Date birthday;
    private Gender gender;
    private boolean designedForFamilies;
    private String contentUrl;
    private boolean testing;
    private Integer ageInYears;
    private ViewBinder moPubViewBinder;

    public HawkAdRequest setMoPubViewBinder(ViewBinder viewBinder) {
        this.moPubViewBinder = viewBinder;
        return this;
    }

    public ViewBinder getMoPubViewBinder() {
        return moPubViewBinder;
    }

    public Location getLocation() {
        return location;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean isDesignedForFamilies() {
        return designedForFamilies;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isTesting() {
        return testing;
    }

    public Integer getAgeInYears() {
        return ageInYears;
    }
}
