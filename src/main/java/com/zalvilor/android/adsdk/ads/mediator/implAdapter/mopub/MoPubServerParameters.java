package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub;

/**
 * Server parameter type of the MoPub adapter; the unit id travels in the Bundle as "adUnitId".
 */
public class MoPubServerParameters {
}
