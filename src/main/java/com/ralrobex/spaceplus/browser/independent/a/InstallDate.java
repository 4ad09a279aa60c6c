/*
 * Keeps the app's first-seen time in the default SharedPreferences under one key and derives
 * install age from it. recordInstallTime writes the time only when it is absent. getInstallTime
 * reads it and, if it is still absent, stores the current time, so whichever of the two runs first
 * fixes the value. getInstallDays and isInstalledToday both build on getInstallTime.
 */
package com.ralrobex.spaceplus.browser.independent.a;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InstallDate {
    public static void recordInstallTime(Application application) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
        long time = settings.getLong("app_install_time", 0);
        // Zero is the default for a missing key, so an existing time is never overwritten.
        if (time == 0) {
            settings.edit().putLong("app_install_time", System.currentTimeMillis()).apply();
        }
    }


    public static long getInstallTime() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance());

        long firstInstallTime = settings.getLong("app_install_time", 0);
        // Falls back to now and persists it, so later calls return the same time even if
        // recordInstallTime never ran.
        if (firstInstallTime == 0) {
            firstInstallTime = System.currentTimeMillis();
            settings.edit().putLong("app_install_time", firstInstallTime).apply();
        }
        return firstInstallTime;
    }

    /**
     * Whole days since install, truncated. For example, 36 hours gives 1 and 23 hours gives 0.
     */
    public static int getInstallDays(){
        long installTime = getInstallTime();
        long installRunningDays = (System.currentTimeMillis() - installTime)/android.text.format.DateUtils.DAY_IN_MILLIS;
        return (int) installRunningDays;
    }


    public static boolean isInstalledToday() {
        try {
            long installTime = getInstallTime();
            long nowTime = System.currentTimeMillis();
            // Builds the last second of the install day by appending 235959 to the day string from
            // DateUtils.DAY_FORMAT, to be parsed with the pattern below.
            String endOfInstallDay = DateUtils.DAY_FORMAT.format(new Date(installTime)) + "235959";//精确到秒
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long endOfInstallDayMillis = format.parse(endOfInstallDay).getTime();
            // Example: installed at 10:00 and checked at 18:00 the same day gives true; any time
            // after that day's 23:59:59 gives false.
            return nowTime <= endOfInstallDayMillis;
        } catch (Exception e) {
            // Any failure to build or parse the end-of-day string counts as not installed today.
            return false;
        }
    }

}
