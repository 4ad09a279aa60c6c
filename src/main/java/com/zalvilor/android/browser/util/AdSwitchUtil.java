/*
 * Reads the integer "adSwitch" through PrefsUtil and interprets it for callers. Ads are off only
 * at 0, and text-ad mode holds for every value except 2. getDeviceId returns the device's
 * Settings.Secure ANDROID_ID.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.provider.Settings;

import com.zalvilor.android.adsdk.ads.util.PrefsUtil;
import com.zalvilor.android.browser.Browser;

/**
 * Reads the "adSwitch" value the ad config stores (AdConfigManager): 0 turns ads off, 2 selects the
 * facebook bottom bar, anything else (default 1) the text-ad bar.
 */
public class AdSwitchUtil {
    private static final int SWITCH_OFF = 0;
    public static final int SWITCH_FACEBOOK_BAR = 2;

    private static int getSwitch(Context context) {
        return PrefsUtil.getInt(context, "adSwitch", 1);
    }

    public static boolean isAdDisabled(Context context) {
        return getSwitch(context) == SWITCH_OFF;
    }

    public static boolean isTextAdMode() {
        // Value 0 also counts as text-ad mode here; only isAdDisabled tells the off state apart.
        return getSwitch(Browser.getInstance()) != SWITCH_FACEBOOK_BAR;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(Browser.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
