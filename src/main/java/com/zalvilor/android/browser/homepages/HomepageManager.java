/*
 * Holds the fixed site list that every HomepageView draws and a registry of those views. refresh()
 * walks the registry and has each view rebuild its row from SITES.
 */
package com.zalvilor.android.browser.homepages;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The homepage's sites and the homepage views showing them; refresh() rebuilds every live view.
 */
public class HomepageManager {
    private static final HomepageManager instance = new HomepageManager();

    /**
     * Each entry is {label, url}: HomepageView shows index 0 and loads index 1.
     */
    static final String[][] SITES = {
            {"Google", "https://www.google.com"},
            {"Wikipedia", "https://www.wikipedia.org"},
            {"YouTube", "https://m.youtube.com"}};

    /**
     * Weak keys let an unreferenced view be collected without unregistering, since no unregister
     * method exists.
     */
    private final Set<HomepageView> views = Collections.newSetFromMap(new WeakHashMap<HomepageView, Boolean>());

    public static HomepageManager getInstance() {
        return instance;
    }

    void register(HomepageView view) {
        views.add(view);
    }

    public void refresh() {
        for (HomepageView view : views) {
            view.refresh();
        }
    }
}
