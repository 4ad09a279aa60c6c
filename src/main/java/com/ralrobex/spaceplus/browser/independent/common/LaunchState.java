/*
 * Stores a single boolean flag, default false, in the application's default SharedPreferences;
 * confirm sets it and then records policy acceptance through BrowserPolicy.
 */
package com.ralrobex.spaceplus.browser.independent.common;

import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.a.BrowserPolicy;

/**
 * First-run confirmation of the launcher, kept in default SharedPreferences across starts.
 */
public class LaunchState {
    private static final String PREF_CONFIRMED = "launch_confirmed";

    public static boolean isConfirmed() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getBoolean(PREF_CONFIRMED, false);
    }

    /**
     * Confirming the launcher panel also accepts the browser policy.
     */
    public static void confirm() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // isConfirmed sees true right away.
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .edit().putBoolean(PREF_CONFIRMED, true).apply();
        BrowserPolicy.markPolicyAccepted();
    }
}
