/*
 * Lenient org.json helpers that return null, an empty string or zero instead of throwing.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Null when the text is empty or not a JSON object.
     */
    public static JSONObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Malformed text, and text whose top-level value is not an object, is swallowed here
            // and reported only as null.
            return null;
        }
    }

    /**
     * "" for a missing key or a JSON null.
     */
    public static String optString(JSONObject object, String key) {
        // isNull is true both for a missing key and for a JSON null; checking it first keeps
        // optString from returning the text "null" for a JSON null.
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    public static int optInt(JSONObject object, String key) {
        // A missing or non-numeric value gives 0; a numeric string such as "7" is coerced to 7.
        return object.optInt(key, 0);
    }
}
