/*
 * A synchronized map from ad-position key to the single current AdRequest, plus an atomic counter
 * that hands out request sequence numbers. Empty or null keys are ignored by put and remove, and
 * get returns null for them.
 */
package com.ralrobex.spaceplus.adsdk.request;

import android.text.TextUtils;

import com.ralrobex.spaceplus.adsdk.cache.AdKey;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestRegistry {

    private final Map<String, AdRequest> requests = new HashMap<>();
    private final AtomicInteger sequenceCounter = new AtomicInteger();

    /**
     * 是否预加载
     */
    public static boolean isExcluded(String posId) {
        return AdKey.getPreloadIds().contains(posId);
    }

    public int nextSequence() {
        int value = sequenceCounter.incrementAndGet();
        // Past Integer.MAX_VALUE the counter wraps negative, so it restarts at 1 to keep sequences
        // positive.
        if (value < 0) {
            value = 1;
            sequenceCounter.set(1);
        }
        return value;
    }

    public synchronized void remove(String key) {
        if (!TextUtils.isEmpty(key) && requests.containsKey(key)) {
            requests.remove(key);
        }
    }

    public synchronized void put(String key, AdRequest request) {
        if (!TextUtils.isEmpty(key)) {
            requests.put(key, request);
        }
    }

    public synchronized AdRequest get(String key) {
        return (!TextUtils.isEmpty(key) && requests.containsKey(key)) ? requests.get(key) : null;
    }

}
