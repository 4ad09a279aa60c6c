package com.zalvilor.android.browser;

/**
 * The bottom ad bars of the browser screen.
 */
public interface AdCallback {
}
