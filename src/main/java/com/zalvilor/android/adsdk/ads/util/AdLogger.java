/*
 * Static logging front end on one tag. Its many thin aliases all end in a few android.util.Log
 * calls, and every throwable alias routes through exception.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.util.Log;

/**
 * Debug logging of the ad SDK. Messages with args are formatted with String.format.
 */
public class AdLogger {
    public static final String TAG = "HawkAd";

    private static String format(String msg, Object... args) {
        // With no args, msg is logged as is and may contain a literal %; with args, msg is a
        // format pattern, so ("%d ads", 3) logs "3 ads".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void error(Throwable tr, String msg, Object... args) {
        Log.e(TAG, format(msg, args), tr);
    }

    public static void exception(Throwable tr) {
        Log.e(TAG, "exception", tr);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Args are joined with no separator under the caller's tag, so log("T", "a", 1) writes "a1". A
     * call with a single string picks log(String) instead, which logs under TAG.
     */
    public static void log(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void logThrowable(Throwable tr) {
        exception(tr);
    }

    public static void logException(Throwable tr) {
        exception(tr);
    }

    public static void printThrowable(Throwable tr) {
        exception(tr);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        log(msg);
    }
}
