/*
 * Remembers the URLs of open tabs in a private SharedPreferences file, with one string per tab id.
 * Writing takes two steps: setTab picks a tab and save copies its id and URL into an in-memory
 * map, then commit writes the map through one editor and empties it. persist does all three at
 * once; onResume and onDestroy write anything still queued.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved URLs of the open tabs ("navigation_state" preferences, keyed by tab id). save() queues the
 * chosen tab's URL, commit() writes the queue.
 */
public class NavigationState {
    private final SharedPreferences prefs;
    private final Map<String, String> pending = new HashMap<>();
    private BrowserTab tab;

    public NavigationState(Context context) {
        prefs = context.getSharedPreferences("navigation_state", Context.MODE_PRIVATE);
    }

    public boolean canRestoreState() {
        // True once any tab entry has ever been written, whether or not those tabs are still open.
        return !prefs.getAll().isEmpty();
    }

    public int getPendingCount() {
        return pending.size();
    }

    public void setTab(BrowserTab tab) {
        this.tab = tab;
    }

    public void save() {
        if (tab != null && tab.getUrl() != null) {
            // A second save for the same tab id replaces the queued URL, so only the last one is
            // written. A tab without a URL is not queued.
            pending.put(String.valueOf(tab.getId()), tab.getUrl());
        }
    }

    public void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : pending.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
        pending.clear();
    }

    public void flush() {
        commit();
    }

    public void persist(BrowserTab tab) {
        setTab(tab);
        save();
        commit();
    }

    public void onResume() {
        if (!pending.isEmpty()) {
            commit();
        }
    }

    public void onDestroy() {
        flush();
        // With the tab cleared, save does nothing until setTab is called again.
        tab = null;
    }
}
