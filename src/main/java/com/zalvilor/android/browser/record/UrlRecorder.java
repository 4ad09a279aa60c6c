/*
 * Stores two URL lists as JSON string arrays in the "url_record" preferences, under "history" and
 * "bookmarks". Every read parses the stored array into a fresh ArrayList and every change writes
 * the whole list back. Callers therefore receive copies they may change without touching storage.
 */
package com.zalvilor.android.browser.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvilor.android.browser.Browser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Visited URLs (history, newest first, at most MAX_HISTORY) and bookmarks, kept in the "url_record"
 * preferences as JSON arrays.
 */
public class UrlRecorder {
    private static final int MAX_HISTORY = 100;
    private static final String KEY_HISTORY = "history";
    private static final String KEY_BOOKMARKS = "bookmarks";
    private static final UrlRecorder instance = new UrlRecorder();

    public static UrlRecorder getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return Browser.getInstance().getSharedPreferences("url_record", Context.MODE_PRIVATE);
    }

    /** A URL seen again moves to the top. Empty and about: URLs are not recorded. */
    public void record(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("about:")) {
            return;
        }
        // Removing before inserting at 0 keeps each URL once: recording b with history [a, b, c]
        // gives [b, a, c].
        List<String> history = load(KEY_HISTORY);
        history.remove(url);
        history.add(0, url);
        // Trims from the end, dropping the oldest; with 100 stored, a new URL pushes out the last
        // one.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        save(KEY_HISTORY, history);
    }

    public List<String> getHistory() {
        return load(KEY_HISTORY);
    }

    public List<String> getBookmarks() {
        return load(KEY_BOOKMARKS);
    }

    public boolean isBookmarked(String url) {
        return load(KEY_BOOKMARKS).contains(url);
    }

    public void addBookmark(String url) {
        List<String> bookmarks = load(KEY_BOOKMARKS);
        // Empty URLs and duplicates are ignored. A new bookmark goes first, and bookmarks have no
        // size limit.
        if (!TextUtils.isEmpty(url) && !bookmarks.contains(url)) {
            bookmarks.add(0, url);
            save(KEY_BOOKMARKS, bookmarks);
        }
    }

    private List<String> load(String key) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", an empty list.
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    private void save(String key, List<String> list) {
        prefs().edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
