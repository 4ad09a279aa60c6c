package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub;

/**
 * Extra parameter type of the MoPub adapter; it carries nothing.
 */
public class MoPubExtras {
}
