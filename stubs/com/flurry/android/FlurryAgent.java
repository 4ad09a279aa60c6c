/* Stand-in for Flurry SDK (not the real SDK): agent (FlurryAgent); init only records that it ran. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    /** true once init ran */
    public static boolean initialized;

    public static void init(Context context, String key) {
        initialized = true;
    }
}
