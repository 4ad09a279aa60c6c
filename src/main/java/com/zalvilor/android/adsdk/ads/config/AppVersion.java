/*
 * A compile-time constant, so callers inline its value when compiled.
 */
package com.zalvilor.android.adsdk.ads.config;

/**
 * Version of the ad SDK, saved with each applied config.
 */
public class AppVersion {
    public static final int VERSION_CODE = 1;
}
