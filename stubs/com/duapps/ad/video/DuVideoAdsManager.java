/* Stand-in for DU Ad SDK (not the real SDK): one video ad per placement id. */
package com.duapps.ad.video;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DuVideoAdsManager {
    private static final Map<Integer, DuVideoAd> ads = new HashMap<Integer, DuVideoAd>();

    public static synchronized DuVideoAd getVideoAd(Context context, int pid) {
        DuVideoAd ad = ads.get(pid);
        if (ad == null) {
            ad = new DuVideoAd(pid);
            ads.put(pid, ad);
        }
        return ad;
    }

    public static void onResume(Context context, int[] pids) {
    }

    public static void onPause(Context context, int[] pids) {
    }
}
