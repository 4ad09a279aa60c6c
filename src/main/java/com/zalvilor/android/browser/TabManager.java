/*
 * Tracks the open tabs in opening order, plus a current tab that callers set themselves. createTab
 * only appends and never selects the new tab. removeTab clears the current tab when it is the one
 * removed, and leaves picking the next one to the caller.
 */
package com.zalvilor.android.browser;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open tabs, in opening order, and the current one. No more than MAX_TABS are opened.
 */
public class TabManager {
    public static final int MAX_TABS = 8;

    private final List<BrowserTab> tabs = new ArrayList<>();
    private BrowserTab currentTab;

    /** null when MAX_TABS are open */
    BrowserTab createTab(Activity activity, BrowserController controller, boolean privateBrowsing) {
        // With 8 tabs open, the ninth request returns null and no BrowserTab is constructed.
        if (tabs.size() >= MAX_TABS) {
            return null;
        }
        BrowserTab tab = new BrowserTab(activity, controller, privateBrowsing);
        tabs.add(tab);
        return tab;
    }

    void removeTab(BrowserTab tab) {
        // A tab that is not in the list leaves both the list and the current tab unchanged.
        tabs.remove(tab);
        if (currentTab == tab) {
            currentTab = null;
        }
    }

    void setCurrentTab(BrowserTab tab) {
        // The tab is not checked against the list, so any tab, or null, is accepted.
        currentTab = tab;
    }

    public BrowserTab getCurrentTab() {
        return currentTab;
    }

    public List<BrowserTab> getTabs() {
        // A read-only view of the live list: later opens and closes show through it, and changing
        // it throws.
        return Collections.unmodifiableList(tabs);
    }
}
