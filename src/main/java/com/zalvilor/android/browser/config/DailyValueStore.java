/*
 * Stores string values that count only for the current day. Each key is prefixed with today's
 * formatted date plus "####", so get misses entries written on other days. put sweeps out entries
 * from other days, at most once every 20 minutes per process and only when the store holds more
 * than 200 keys.
 */
package com.zalvilor.android.browser.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.util.DateFormats;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * 仅限当日使用的值
 */
public class DailyValueStore {

    private static String todayPrefix() {
        return DateFormats.DAY_FORMAT.format(new Date());
    }

    private static SharedPreferences prefs() {
        return Browser.getInstance().getSharedPreferences("_sp_today_values", Context.MODE_PRIVATE);
    }

    public static void put(String k, String v) {
        cleanOldEntries();

        // Example: if DAY_FORMAT gives D, key "k" is stored as D + "####k". The next day get
        // builds a different key and returns null.
        String key = todayPrefix() + "####" + k;
        prefs().edit().putString(key, v).apply();
    }

    public static String get(String k) {
        String key = todayPrefix() + "####" + k;
        return prefs().getString(key, null);
    }

    private static long lastCleanupTime;

    /**
     * lastCleanupTime starts at 0, so the first put of each process always checks the store.
     * Entries from earlier days stay stored until the total exceeds 200.
     */
    private static void cleanOldEntries() {
        long now = System.currentTimeMillis();
        if (now - lastCleanupTime >= 20 * 60 * 1000L) {
            lastCleanupTime = now;
            Map<String, ?> stored = prefs().getAll();
            if (stored.size() > 200) {
                LinkedList<String> keys = new LinkedList<>();
                String prefix = todayPrefix();
                for (Map.Entry<String, ?> entry : stored.entrySet()) {
                    // Every key starting with today's prefix is kept. All others are collected for
                    // removal.
                    if (!entry.getKey().startsWith(prefix)) {
                        keys.add(entry.getKey());
                    }
                }
                for (String key : keys) {
                    // Each stale key gets its own editor and asynchronous apply.
                    prefs().edit().remove(key).apply();
                }
            }
        }
    }
}
