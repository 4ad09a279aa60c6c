/*
 * get returns def when the key is absent. put saves with apply, so the write reaches disk in the
 * background while later reads already see the value.
 */
package com.zalvilor.android.browser.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.Browser;

/**
 * Int values in the default SharedPreferences of the app.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
    }

    public static int get(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
