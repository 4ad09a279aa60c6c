package com.zalvilor.android.browser.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.Browser;

/**
 * Default SharedPreferences of the app; the type of the default value picks the getter.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences sp = prefs();
        Object value;
        if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else {
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
