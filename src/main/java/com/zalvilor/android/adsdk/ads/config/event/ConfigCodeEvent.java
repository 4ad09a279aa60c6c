/*
 * Immutable holder of one int result code, set only by the constructor.
 */
package com.zalvilor.android.adsdk.ads.config.event;

/**
 * Result code of a house-ad request.
 */
public class ConfigCodeEvent {
    public final int code;

    public ConfigCodeEvent(int code) {
        this.code = code;
    }
}
