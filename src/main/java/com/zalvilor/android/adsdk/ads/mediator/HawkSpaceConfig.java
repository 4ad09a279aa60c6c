/*
 * Turns the stored space JSON into an ordered fallback list of networks for one space id. The text
 * comes from PrefsUtil under "space" and is parsed with JsonUtils. Every step tolerates absence,
 * so a missing pref, malformed JSON, a null spaceId, an unknown space or a missing levSdk array
 * each give an empty list instead of an error.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.mediator.util.JsonUtils;
import com.zalvilor.android.adsdk.ads.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the "space" config that AdConfigManager.parseInitConfig saved:
 * {"spaceId": {"type": int, "levSdk": [{"id": platform id, "spaceKey": unit id, "weight": int}]}}.
 */
public class HawkSpaceConfig {

    public static class LevSdk {
        public final int id;
        public final String spaceKey;
        public final int weight;

        LevSdk(int id, String spaceKey, int weight) {
            this.id = id;
            this.spaceKey = spaceKey;
            this.weight = weight;
        }
    }

    /**
     * The networks of a space in the order they are tried: highest weight first, equal weights in
     * config order. Empty when the space is not configured. Missing fields default as in the
     * config summary: id 0, spaceKey "", weight -1.
     */
    public static List<LevSdk> getLevSdk(Context context, String spaceId) {
        List<LevSdk> list = new ArrayList<>();
        JSONObject space = JsonUtils.parseObject(PrefsUtil.getString(context, "space", ""));
        // The null chain in this line and the next replaces nested ifs: any missing level leaves
        // levArray null and skips the loop.
        JSONObject station = space == null || spaceId == null ? null : space.optJSONObject(spaceId);
        JSONArray levArray = station == null ? null : station.optJSONArray("levSdk");
        if (levArray != null) {
            for (int i = 0; i < levArray.length(); i++) {
                JSONObject entry = levArray.optJSONObject(i);
                // Array elements that are not JSON objects, such as a bare number, are skipped
                // without notice.
                if (entry != null) {
                    list.add(new LevSdk(entry.optInt("id", 0), entry.optString("spaceKey", ""), entry.optInt("weight", -1)));
                }
            }
        }
        // Collections.sort is a stable merge sort, and that stability keeps equal weights in
        // config order: weights 5, 10, 5 become 10, 5, 5, with the two 5s in their original
        // relative order.
        Collections.sort(list, new Comparator<LevSdk>() {
            @Override
            public int compare(LevSdk o1, LevSdk o2) {
                // o2 minus o1 sorts in descending order. A missing weight defaults to -1, so such
                // entries sort after every entry with weight 0 or more.
                return o2.weight - o1.weight;
            }
        });
        return list;
    }
}
