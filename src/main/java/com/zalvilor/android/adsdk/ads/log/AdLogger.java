/*
 * Error logging by two routes: the overloads that take a tag write straight to android.util.Log
 * under the caller's tag, while the tagless ones, logFailure and logThrowable forward to
 * util.AdLogger, which logs under its fixed tag.
 */
package com.zalvilor.android.adsdk.ads.log;

import android.util.Log;

/**
 * Logger used by the AdMob adapters; writes through the SDK's util.AdLogger tag.
 */
public class AdLogger {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log.e never receives a null
        // string.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        com.zalvilor.android.adsdk.ads.util.AdLogger.logError(msg);
    }

    public static void logFailure(String msg) {
        com.zalvilor.android.adsdk.ads.util.AdLogger.logError(msg);
    }

    public static void logThrowable(Throwable tr) {
        com.zalvilor.android.adsdk.ads.util.AdLogger.logThrowable(tr);
    }
}
