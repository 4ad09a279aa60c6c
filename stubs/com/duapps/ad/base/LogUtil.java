/* Stand-in for DU Ad SDK (not the real SDK): debug log. */
package com.duapps.ad.base;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
