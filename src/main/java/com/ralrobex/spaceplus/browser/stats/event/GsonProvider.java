/*
 * Lazily creates one shared Gson instance, used by BaseEvent.toJson.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    /**
     * volatile lets the double-checked locking in getGson publish a fully built instance.
     */
    private static volatile Gson gson;
    private static final String TAG = GsonProvider.class.getSimpleName();

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    // Only fields marked with Gson's Expose annotation are serialized.
                    gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                }
            }
        }
        return gson;
    }

}
