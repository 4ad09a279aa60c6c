/*
 * Keeps per-id FIFO queues of AdInfo behind one instance lock: every public method is synchronized
 * and reaches its queue through queue(), which creates an empty queue for an unknown id, so peek
 * and poll return null and the count is 0 instead of failing.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One FIFO queue of cached ads per ad id. Used from the main thread, the expiry thread and the
 * request threads.
 */
public class AdDataManager {
    /**
     * LinkedList is not thread-safe; each queue is touched only while the instance lock is held.
     */
    private final Map<String, LinkedList<AdInfo>> queues = new ConcurrentHashMap<>();

    public synchronized void initKeys(Collection<String> adIds) {
        for (String adId : adIds) {
            queue(adId);
        }
    }

    private LinkedList<AdInfo> queue(String adId) {
        LinkedList<AdInfo> queue = queues.get(adId);
        if (queue == null) {
            queue = new LinkedList<>();
            queues.put(adId, queue);
        }
        return queue;
    }

    public synchronized void putAd(String adId, AdInfo adInfo) {
        queue(adId).offer(adInfo);
    }

    public synchronized AdInfo peekAd(String adId) {
        return queue(adId).peek();
    }

    public synchronized AdInfo pollAd(String adId) {
        return queue(adId).poll();
    }

    /** Removes this very ad; false when another thread took it first. */
    public synchronized boolean removeAd(String adId, AdInfo adInfo) {
        // Matches by identity, since AdInfo keeps Object.equals.
        return queue(adId).remove(adInfo);
    }

    public synchronized int getAdCount(String adId) {
        return queue(adId).size();
    }
}
