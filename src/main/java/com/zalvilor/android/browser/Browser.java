/*
 * Keeps the Application passed to onCreate and the elapsed-realtime reading taken in
 * attachBaseContext in static fields, so code without a Context can reach both.
 * setBrowserIntentEnable gets its PackageManager from that stored Application, so it may only be
 * called after onCreate has run.
 */
package com.zalvilor.android.browser;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * App-wide entry of the browser module: holds the Application and toggles the component that
 * answers other apps' http/https VIEW intents.
 */
public class Browser {
    /** activity-alias in the manifest with the browsable VIEW filters */
    public static final String BROWSER_INTENT_COMPONENT = "com.zalvilor.android.browser.BrowserIntentActivity";

    private static Application instance;
    private static long attachTime;

    public static Application getInstance() {
        return instance;
    }

    public static void onCreate(Application app) {
        instance = app;
    }

    /** Runs before onCreate; the attach time is where startup is measured from. */
    public static void attachBaseContext(Context base) {
        // elapsedRealtime counts from boot and includes deep sleep, so wall-clock changes do not
        // shift startup measurements.
        attachTime = SystemClock.elapsedRealtime();
    }

    public static long getAttachTime() {
        return attachTime;
    }

    public static void setBrowserIntentEnable(String packageName, boolean enable) {
        PackageManager pm = instance.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes. The
        // setting persists until it is set again.
        pm.setComponentEnabledSetting(new ComponentName(packageName, BROWSER_INTENT_COMPONENT),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
