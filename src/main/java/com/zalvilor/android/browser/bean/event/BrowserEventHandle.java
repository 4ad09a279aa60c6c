/*
 * A single relay created when the class loads; callers post through getInstance. Each post is
 * passed on synchronously, on the calling thread, to whichever listener is set at that moment.
 * Setting a listener replaces the previous one, and setting null silences that kind of event.
 */
package com.zalvilor.android.browser.bean.event;

/**
 * Holds the three analytics listeners the app sets and forwards posted events to them. A post
 * with no listener set is dropped.
 */
public class BrowserEventHandle {
    private static final BrowserEventHandle instance = new BrowserEventHandle();

    /**
     * One field per event kind, not a list, so only the last listener set receives events.
     */
    private BrowserActionEventListener actionListener;
    private BrowserPageEventListener pageListener;
    private BrowserPageTimeListener pageTimeListener;

    public interface BrowserActionEventListener {
        void onEvent(String entry, String action, String extraKey);

        /**
         * The long form adds a key, a VPN name and package, content and launch values to the basic
         * entry, action and extra key.
         */
        void onActionEvent(String entry, String action, String extraKey, String key, String vpnName,
                           String vpnPkgName, String content, String launch);
    }

    public interface BrowserPageEventListener {
        void onEvent(String eventName, String pageId, String from, String when, String extras);
    }

    public interface BrowserPageTimeListener {
        void onEvent(String eventName, String pageId, String time);
    }

    public static BrowserEventHandle getInstance() {
        return instance;
    }

    public void setActionEventListener(BrowserActionEventListener listener) {
        actionListener = listener;
    }

    public void setPageListener(BrowserPageEventListener listener) {
        pageListener = listener;
    }

    public void setPageTimeListener(BrowserPageTimeListener listener) {
        pageTimeListener = listener;
    }

    public void postActionEvent(String entry, String action, String extraKey) {
        if (actionListener != null) {
            // The three-argument post goes to onEvent, and the eight-argument post goes to
            // onActionEvent on the same listener.
            actionListener.onEvent(entry, action, extraKey);
        }
    }

    public void postActionEvent(String entry, String action, String extraKey, String key, String vpnName,
                                String vpnPkgName, String content, String launch) {
        if (actionListener != null) {
            // Passes all eight values through unchanged; a null argument reaches the listener as
            // null.
            actionListener.onActionEvent(entry, action, extraKey, key, vpnName, vpnPkgName, content, launch);
        }
    }

    public void postPageEvent(String eventName, String pageId, String from, String when) {
        if (pageListener != null) {
            // extras is always null when sent from this class.
            pageListener.onEvent(eventName, pageId, from, when, null);
        }
    }

    public void postPageTime(String eventName, String pageId, String time) {
        if (pageTimeListener != null) {
            // time is passed on as the caller's string, without parsing.
            pageTimeListener.onEvent(eventName, pageId, time);
        }
    }
}
