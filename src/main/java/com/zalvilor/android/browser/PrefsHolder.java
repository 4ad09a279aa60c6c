/*
 * Reads browser settings from the app's default SharedPreferences through one lazily created
 * instance. Each getter reads the stored value on every call, so a change made elsewhere shows at
 * once, and it returns a default while the key is unset.
 */
package com.zalvilor.android.browser;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

/**
 * Browser settings, read from the default preferences.
 */
public class PrefsHolder {

    private static PrefsHolder instance;

    /**
     * Built from Browser.getInstance(), so the application object must exist before the first
     * getInstance call.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());

    public static synchronized PrefsHolder getInstance() {
        if (instance == null) {
            instance = new PrefsHolder();
        }
        return instance;
    }

    public boolean isStatusBarShown() {
        return prefs.getBoolean("show_status_bar", true);
    }

    public boolean isWebViewBindingEnabled() {
        return prefs.getBoolean("webview_binding", true);
    }

    public String getDownloadPath() {
        return prefs.getString("download_path",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }
}
