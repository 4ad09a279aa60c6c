/* Stand-in for Facebook SDK core (not the real SDK): init only records that it ran. Short names: a(boolean)
   debug, a(LoggingBehavior), c(String) application id, a(Context) initialize. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** true once a(Context) ran */
    public static boolean initialized;

    public static void a(boolean isDebug) {
    }

    public static void a(LoggingBehavior behavior) {
    }

    public static void c(String appId) {
    }

    public static void a(Context context) {
        initialized = true;
    }
}
