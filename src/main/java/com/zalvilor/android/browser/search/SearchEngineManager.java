package com.zalvilor.android.browser.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search engines and the one chosen (preference "search_engine"). Listeners hear when the
 * choice changes.
 */
public class SearchEngineManager {
    public static final String[] NAMES = {"google", "bing", "duckduckgo"};
    private static final String[] URLS = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q="};

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static Context context;

    public interface Listener {
        void refreshToolbar();
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static int currentIndex() {
        String name = prefs().getString("search_engine", NAMES[0]);
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public static void setEngine(String name) {
        prefs().edit().putString("search_engine", name).apply();
        for (Listener listener : listeners) {
            listener.refreshToolbar();
        }
    }

    public static String getSearchUrl(String query) {
        return URLS[currentIndex()] + Uri.encode(query);
    }

    /** True for a results page of the chosen engine. */
    public static boolean isSearchResultUrl(String url) {
        return url != null && url.startsWith(URLS[currentIndex()]);
    }
}
