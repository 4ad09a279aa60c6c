/*
 * Maps each ad slot, a page id and position, to its ad id and queue limit, and keeps a static
 * per-key counter. Lookups scan values() linearly, so unknown page ids or ad ids give null;
 * getPreloadIds picks every key except APPLOCK_RESULT_AD_KEY_POSITION1, and getTypeCode spaces
 * alarm request codes by type.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告位: page id + position -> ad id (the space id of the mediation config). The four public keys
 * serve the pages whose ads are taken again and again: the privacy bar's three slots (19-21) and
 * the gift interstitial (24). HAWK, the house ads, serves the main page (10) that the start loads;
 * APPLOCK the facebook bar (26).
 */
public enum AdKey {
    PUBLIC_SPACE_RESULT_AD_KEY_POSITION1("pb_public_space", 19, 1, 1),
    APPPUB_RESULT_AD_KEY_POSITION1("pb_app_pub", 20, 1, 1),
    PUBSCREEN_RESULT_AD_KEY_POSITION1("pb_pub_screen", 21, 1, 1),
    PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1("pb_gift_interstitial", 24, 1, 1),
    HAWK_RESULT_AD_KEY_POSITION1("pb_hawk", 10, 1, 1),
    APPLOCK_RESULT_AD_KEY_POSITION1("pb_app_lock", 26, 1, 1);

    /**
     * Static and shared across threads; a key with no entry reads as 0 in getCount.
     */
    private static final ConcurrentHashMap<AdKey, AtomicInteger> counts = new ConcurrentHashMap<>();

    private final String adId;
    private final int pageId;
    private final int position;
    /**
     * Every key allows one queued ad.
     */
    public final int maxQueueSize;

    AdKey(String adId, int pageId, int position, int maxQueueSize) {
        this.adId = adId;
        this.pageId = pageId;
        this.position = position;
        this.maxQueueSize = maxQueueSize;
    }

    public String getAdId() {
        return adId;
    }

    public static List<String> getAllAdIds() {
        List<String> ids = new ArrayList<>();
        for (AdKey key : values()) {
            ids.add(key.adId);
        }
        return ids;
    }

    public static List<AdKey> getDefaultKeys() {
        // values() returns a fresh array each call, so writes through this fixed-size list leave
        // the enum untouched.
        return Arrays.asList(values());
    }

    /** null for a page with no ad position */
    public static AdKey getAdKey(int pageId, int position) {
        // Every key has position 1, so any other position returns null even for a known page.
        for (AdKey key : values()) {
            if (key.pageId == pageId && key.position == position) {
                return key;
            }
        }
        return null;
    }

    public static int getBrowserType(AdKey key) {
        // The browser type is the page id, e.g. 19 for PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.
        return key.pageId;
    }

    public static AdKey fromAdId(String adId) {
        for (AdKey key : values()) {
            // Calling equals on the key's own id makes a null argument return null rather than
            // throw.
            if (key.adId.equals(adId)) {
                return key;
            }
        }
        return null;
    }

    /** 成功取得缓存次数 */
    public static int getCount(AdKey key) {
        AtomicInteger count = counts.get(key);
        return count == null ? 0 : count.get();
    }

    public static void setCount(AdKey key, int count) {
        // putIfAbsent keeps the first counter object for good, so concurrent first calls never
        // replace one another's counter; later calls only set its value.
        AtomicInteger old = counts.putIfAbsent(key, new AtomicInteger(count));
        if (old != null) {
            old.set(count);
        }
    }

    public static void setAllCounts(int count) {
        for (AdKey key : values()) {
            setCount(key, count);
        }
    }

    /** ids that always preload after a take */
    public static Set<String> getPreloadIds() {
        Set<String> ids = new HashSet<>();
        for (AdKey key : new AdKey[]{PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, APPPUB_RESULT_AD_KEY_POSITION1,
                PUBSCREEN_RESULT_AD_KEY_POSITION1, PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1, HAWK_RESULT_AD_KEY_POSITION1}) {
            ids.add(key.adId);
        }
        return ids;
    }

    /** alarm request-code base of an ad type; type codes are 1000 apart so code + i never collides */
    public static int getTypeCode(int type) {
        // Type 19 gives 19000 and type 20 gives 20000, so offsets 0 to 999 stay within one type.
        return type * 1000;
    }
}
