/*
 * Immutable pair of a config summary string and its code; both are final and set only by the
 * constructor.
 */
package com.zalvilor.android.adsdk.ads.config.event;

/**
 * Posted once per applied init config: the "space:id-spaceKey-weight,..." summary and the code.
 */
public class PlatformConfigEvent {
    public final String summary;
    public final int code;

    public PlatformConfigEvent(String summary, int code) {
        this.summary = summary;
        this.code = code;
    }
}
