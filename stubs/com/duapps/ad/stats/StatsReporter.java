/* Stand-in for DU Ad SDK (not the real SDK): stats reporting; writes the report to the log. */
package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

public class StatsReporter {
    public static void reportCloseClick(Context context, int placementId) {
        Log.i("StatsReporter", "close click, placement " + placementId);
    }
}
