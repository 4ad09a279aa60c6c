package com.ralrobex.spaceplus.browser.independent.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class Logger {

    private static final String TAG = "PBL";
    /**
     * Null until the first successful manifest read. A failed read leaves it null, so the next
     * call tries again and returns false meanwhile.
     */
    private static Boolean debugFlag;

    public static boolean isDebug() {
        boolean debug = false;
        if (debugFlag != null) {
            debug = debugFlag;
        } else {
            Context context = PrivacyBrowserApplication.getInstance();
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Reads the boolean meta-data "DEBUG" from the application's manifest. It defaults
                // to false when absent, and so does a manifest without any meta-data.
                debugFlag = ai.metaData != null && ai.metaData.getBoolean("DEBUG", false);

                debug = debugFlag;
            } catch (Exception e) {
                // Not through logError, which would come back here while the flag is still null.
                Log.e(TAG, "ERROR", e);
            }
        }
        return debug;
    }

    public static void logMessage(String message) {
        if (isDebug()) {
            // Every message is written at error level under the tag "PBL".
            Log.e(TAG, message);
        }
    }

    public static void logWithTag(String tag, final String message) {
        if (isDebug()) {
            Log.e(tag, message);
        }
    }

    public static void logError(Throwable throwable) {
        if (isDebug()) {
            Log.e(TAG, "ERROR", throwable);
        }
    }
}
