/*
 * Keeps boolean flags in the private "_sp_pref_flags" preferences of the Browser application
 * instance, reopened through prefs() on every call.
 */
package com.zalvilor.android.browser.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilor.android.browser.Browser;

/**
 * Persistent on/off flags, each stored under its own key in one prefs file.
 */
public class PrefFlags {

    private static SharedPreferences prefs() {
        return Browser.getInstance().getSharedPreferences("_sp_pref_flags", Context.MODE_PRIVATE);
    }

    public static void set(String key) {
        // apply() writes to disk in the background, but isSet sees the new value at once.
        prefs().edit().putBoolean(key, true).apply();
    }

    public static boolean isSet(String key) {
        // A key never set, or cleared, reads as false.
        return prefs().getBoolean(key, false);
    }

    public static void clear(String key) {
        prefs().edit().remove(key).apply();
    }
}
