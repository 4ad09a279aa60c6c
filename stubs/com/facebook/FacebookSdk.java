/* Stand-in for Facebook SDK core (not the real SDK): init only records that it ran. Short names: a(boolean)
   debug, a(LoggingBehavior), c(String) application id, a(Context) initialize. */
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    static boolean debug;
    static String applicationId;
    static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();
    /** true once a(Context) ran */
    public static boolean initialized;

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static void a(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static void c(String appId) {
        applicationId = appId;
    }

    public static void a(Context context) {
        initialized = true;
    }
}
