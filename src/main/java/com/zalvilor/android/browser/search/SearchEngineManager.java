/*
 * Builds search URLs by appending the Uri-encoded query to one fixed Google address and recognises
 * result pages by that prefix. Every other method accepts its argument and ignores it.
 */
package com.zalvilor.android.browser.search;

import android.content.Context;
import android.net.Uri;

/**
 * The search engine typed text is sent to. It is fixed, so listeners never hear a change and
 * no context is needed.
 */
public class SearchEngineManager {
    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    public interface Listener {
    }

    public static void setContext(Context ctx) {
    }

    public static void addListener(Listener listener) {
    }

    public static void removeListener(Listener listener) {
    }

    public static String getSearchUrl(String query) {
        // Uri.encode escapes spaces and reserved characters, e.g. "a b&c" becomes "a%20b%26c".
        return SEARCH_URL + Uri.encode(query);
    }

    /** True for a results page of the engine. */
    public static boolean isSearchResultUrl(String url) {
        // A null URL never counts as a result page.
        return url != null && url.startsWith(SEARCH_URL);
    }
}
