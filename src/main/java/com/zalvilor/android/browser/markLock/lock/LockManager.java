/*
 * Lazily created singleton that keeps the password under "lock_password" in the private
 * "_sp_mark_lock" preferences. A lock counts as set once that key exists, whatever its value.
 */
package com.zalvilor.android.browser.markLock.lock;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilor.android.browser.Browser;

/**
 * Holds the app-lock password.
 */
public class LockManager {

    private static LockManager instance;

    /**
     * synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return Browser.getInstance().getSharedPreferences("_sp_mark_lock", Context.MODE_PRIVATE);
    }

    public boolean isLockSet() {
        return prefs().contains("lock_password");
    }

    public void setLock(String password) {
        // Replaces any earlier password; apply() writes to disk in the background.
        prefs().edit().putString("lock_password", password).apply();
    }
}
