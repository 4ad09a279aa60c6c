package com.zalvilor.android.adsdk.ads.mediator.iadapter;

/**
 * Marks an adapter that reports to a HawkAdapterListener.
 */
public interface HawkAdapter {
}
