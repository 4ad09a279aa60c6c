/*
 * Fetches the hot URL list from the server, turns the JSON into a flat HotUrlItem list and caches
 * it in a serialized file, with the day of the write stored in default SharedPreferences. Each
 * JSON key becomes a title item followed by body items from its array. Parsing, storing and cache
 * loading all treat a list with fewer than two items as no data. fetchHotUrls posts the request
 * and passes the parsed list or null to the callback. refreshIfNeeded calls it when the cache is
 * missing or from another day.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.b.HttpClient;
import com.ralrobex.spaceplus.browser.independent.b.Logger;
import com.ralrobex.spaceplus.browser.independent.common.RequestHandle;
import com.ralrobex.spaceplus.browser.independent.b.ResultCallback;
import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotUrlRepository {

    private static final HttpClient client = new HttpClient();
    private static final String SERVER_URL = "https://api.example/BrowserServer/UrlServlet";

    /**
     * Example: {"News":[a,b],"Video":[c]} gives [title News, body a (position 0), body b (position
     * 1), title Video, body c (position 0)]. A missing field or wrong type in any site throws, and
     * the whole result becomes null.
     */
    private static List<HotUrlItem> parseJson(String response) {
        List<HotUrlItem> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                HotUrlItem titleItem = new HotUrlItem();
                titleItem.type = HotUrlActivity.TYPE_TITLE;
                titleItem.title = key;
                items.add(titleItem);
                JSONArray array = json.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    HotUrlItem item = new HotUrlItem();
                    JSONObject site = (JSONObject) array.get(i);
                    item.type = HotUrlActivity.TYPE_BODY;
                    item.name = site.getString("urlname");
                    item.url = site.getString("urladdress");
                    item.icon = site.getString("icon");
                    item.desc = site.getString("url_desc");
                    item.praiseNum = site.getInt("praise_num");
                    item.count = item.praiseNum; // the in-app card reads count
                    // position restarts at 0 for each group; the adapter uses it for the fire icon
                    // and the divider.
                    item.position = i;
                    items.add(item);
                }
            }
            // For example, one key with an empty array gives just one title item and is rejected
            // here.
            if (items.size() < 2) {
                throw new IllegalStateException("no usefully info");
            }
        } catch (Exception e) {
            Logger.logError(e);
            items = null;
        }
        return items;
    }

    /**
     * Returns null for a null or one-character response, a failed parse, or a failed write. The
     * day stamp is saved only after the object was written and flushed, so a failed write does not
     * mark the cache as fresh.
     */
    private static List<HotUrlItem> parseAndStore(String response) {
        List<HotUrlItem> items = null;
        if (response != null && response.length() >= 2) {
            items = parseJson(response);
            if (items != null && items.size() >= 2) {
                ObjectOutputStream oos = null;
                try {
                    File file = cacheFile();
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    // Java serialization of the whole list, so HotUrlItem must be Serializable;
                    // loadCachedUrls reads back the same list shape.
                    oos.writeObject(items);
                    oos.flush();
                    saveCacheDate();
                } catch (Exception e) {
                    Logger.logError(e);
                    items = null;
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (Exception e) {
                            //smother
                        }
                    }
                }
            } else {
                items = null;
            }
        }
        return items;
    }

    /**
     * Returns null if the file is missing, cannot be read, or holds fewer than two items. Each
     * call builds a new list, so the header the activity inserts never reaches the file.
     */
    public static List<HotUrlItem> loadCachedUrls() {
        List<HotUrlItem> urls = null;
        File file = cacheFile();
        if (file.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                urls = (List<HotUrlItem>) ois.readObject();
                if (urls == null || urls.size() < 2) {
                    urls = null;
                }
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                if (ois != null) {
                    try {
                        ois.close();

                    } catch (Exception e) {
                        //smother
                    }
                }
            }
        }
        return urls;
    }

    private static File cacheFile() {
        // A fixed file in the app's files directory; cacheExists, the staleness checks and both
        // read and write use it.
        return new File(Browser.getInstance().getFilesDir(), "hot_u_Cache_");
    }

    /**
     * With no network the callback runs at once with null and the method returns null. Otherwise
     * it returns the client's handle, which the caller may cancel.
     */
    public static RequestHandle fetchHotUrls(final ResultCallback<List<HotUrlItem>> callback) {
        if (!NetworkUtil.isNetworkAvailable()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return null;
        }
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // The only request parameter, "data", is a JSON array asking for urltype "all".
        params.put("data", "[{\"urltype\":\"all\"}]");
        return client.post(HotUrlHost.resolve(SERVER_URL), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logMessage(response);
                List<HotUrlItem> items = parseAndStore(response);
                if (callback != null) {
                    callback.onResult(items);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * force=true always fetches. false fetches only when isCacheStale is true, and a successful
     * fetch calls HotUrlEntryController.showEntryView.
     */
    public static void refreshIfNeeded(boolean force) {
        if (force || isCacheStale()) {
            fetchHotUrls(new ResultCallback<List<HotUrlItem>>() {
                @Override
                public void onResult(List<HotUrlItem> hotUrlItems) {
                    if (hotUrlItems != null) {
                        HotUrlEntryController.showEntryView();
                    }
                }
            });
        }
    }

    public static boolean cacheExists() {
        return cacheFile().exists();
    }

    /**
     * The exact opposite of isCacheStale: it needs the file and a stored day equal to today. A
     * null stamp gives false, since now.equals(null) is false.
     */
    public static boolean isCacheFresh() {
        if (!cacheExists()) {
            return false;
        }
        String lastDate = getCacheDate();
        // Days are compared as formatted strings, so a cache written at 23:59 is no longer fresh
        // at 00:01.
        String now = DateFormats.dayFormat.format(new Date());
        return now.equals(lastDate);
    }

    private static final String PREF_CACHE_TIME = "hot_url_cache_time";

    private static String getCacheDate() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getString(PREF_CACHE_TIME, null);
    }

    /**
     * Called only from parseAndStore after a successful write.
     */
    private static void saveCacheDate() {
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .edit().putString(PREF_CACHE_TIME, DateFormats.dayFormat.format(new Date())).apply();
    }

    private static boolean isCacheStale() {
        if (!cacheExists()) {
            return true;
        }
        String lastRefreshDate = getCacheDate();
        if (lastRefreshDate == null) {
            return true;
        }
        String now = DateFormats.dayFormat.format(new Date());
        if (!now.equals(lastRefreshDate)) {
            return true;
        }
        return false;
    }

    private static final String PREF_ACTIVITY_OPENED = "hot_url_activity_opened";

    /**
     * false until markActivityOpened has run once.
     */
    public static boolean wasActivityOpened() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getBoolean(PREF_ACTIVITY_OPENED, false);
    }

    static void markActivityOpened() {
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .edit()
                .putBoolean(PREF_ACTIVITY_OPENED, true)
                .apply();
    }

}
