/* Stand-in for Flurry SDK (not the real SDK): agent (FlurryAgent); a(Context, String) init only records that it ran. */
package com.flurry.android;

import android.content.Context;

public final class h {
    /** true once init ran */
    public static boolean initialized;

    public static void a(Context context, String key) {
        initialized = true;
    }
}
