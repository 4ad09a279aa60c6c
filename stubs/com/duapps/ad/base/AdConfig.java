/* Stand-in for DU Ad SDK (not the real SDK): SDK settings. */
package com.duapps.ad.base;

import android.content.Context;

public class AdConfig {
    /** banner refresh interval, ms (always > 0) */
    public static int getRefreshInterval(Context context) {
        return 1000;
    }
}
