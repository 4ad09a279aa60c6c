package com.zalvilor.android.adsdk.ads.mediator.iadapter;

/**
 * Marks an adapter that may name its own server and extra parameter types.
 */
public interface MediatorParametersSource {
}
