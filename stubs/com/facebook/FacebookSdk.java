/* Stand-in for Facebook SDK core (not the real SDK): init only records that it ran. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** true once sdkInitialize ran */
    public static boolean initialized;

    public static void setIsDebugEnabled(boolean isDebug) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void setApplicationId(String appId) {
    }

    /**
     * Only sets the flag; the SDK does its real setup here.
     */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
