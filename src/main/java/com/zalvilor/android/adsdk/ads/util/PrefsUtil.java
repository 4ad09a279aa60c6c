/*
 * Typed get and put wrappers over one private SharedPreferences file. Every call passes through
 * prefs, which refreshes a static application context whenever it is given one, so getContext and
 * calls with a null context work only after an earlier call supplied a context. Writes use apply,
 * so they return before reaching disk, while reads in the same process see the new values at once.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the ad SDK. The application context of the last call is kept for
 * readers that have no context of their own (AppConfig).
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "hawk_ad_sdk";
    private static Context sContext;

    private static SharedPreferences prefs(Context context) {
        if (context != null) {
            // Stores the application context rather than the one passed in, so this static field
            // never keeps an Activity alive.
            sContext = context.getApplicationContext();
        }
        // Precondition: at least one earlier call passed a non-null context; otherwise sContext is
        // still null at this point.
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
