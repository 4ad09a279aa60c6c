package com.zalvilor.android.browser;

/**
 * The bottom ad bars of the browser screen.
 */
public interface AdCallback {
    void hidePrivacyAd();

    void hideFacebookAd();

    boolean canShowPrivacyAd();
}
