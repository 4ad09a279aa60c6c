/*
 * Marks a persistent flag as set by delegating to PrefFlags, which stores it as true.
 */
package com.zalvilor.android.browser.config;

public class BrowserConfig {

    public static void setFlag(String key) {
        PrefFlags.set(key);
    }
}
