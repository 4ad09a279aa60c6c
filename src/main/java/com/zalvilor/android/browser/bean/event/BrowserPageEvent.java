/*
 * Each method forwards to the BrowserEventHandle singleton and passes null for every slot it does
 * not take. reportPV is the only one that reads state: it takes its entry from the shared
 * currentPageEntry, so whatever was stored there last decides the entry of the page view.
 */
package com.zalvilor.android.browser.bean.event;

/**
 * Static event calls of the browser screens, posted through BrowserEventHandle.
 * currentPageEntry is the entry the next page view is reported with.
 */
public class BrowserPageEvent {
    public static String currentPageEntry = "";

    public static void reportActionEvent(String entry, String action) {
        BrowserEventHandle.getInstance().postActionEvent(entry, action, null);
    }

    public static void reportActionEvent(String entry, String action, String extraKey) {
        BrowserEventHandle.getInstance().postActionEvent(entry, action, extraKey);
    }

    public static void reportPV(String pageId) {
        BrowserEventHandle.getInstance().postPageEvent(currentPageEntry, pageId, null, null);
    }

    public static void entryTypeEvent(String entryType) {
        // The entry type goes in the entry slot; no action and no extra key are sent.
        BrowserEventHandle.getInstance().postActionEvent(entryType, null, null);
    }

    public static void moreFeatureActionEvent(String entry, String action) {
        // Tags the action with "more_feature"; the remaining four slots stay null.
        BrowserEventHandle.getInstance().postActionEvent(entry, action, null, "more_feature",
                null, null, null, null);
    }
}
