/* Stand-in for DU Ad SDK (not the real SDK): SDK init (found by reflection); records that it ran. */
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    /** the pid JSON given to the last init, null before init */
    public static String config;

    public static void init(Context context, String pidsJson) {
        config = pidsJson;
    }
}
