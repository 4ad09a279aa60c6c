/*
 * Process-wide publish point for download hand-offs. Listeners can be added and removed at any
 * time, and notifyDownloadStarted calls each one with the URL, in the order they were added, on
 * the caller's thread.
 */
package com.zalvilor.android.browser.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners (the fullscreen video controls) when the browser hands a download over.
 */
public class DownloadNotifier {
    private static final DownloadNotifier instance = new DownloadNotifier();
    /**
     * Copy-on-write lets a listener remove itself while being notified without a
     * ConcurrentModificationException; each pass iterates the list as it was when the pass began.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onDownloadStarted(String url);
    }

    public static DownloadNotifier getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyDownloadStarted(String url) {
        for (Listener listener : listeners) {
            listener.onDownloadStarted(url);
        }
    }
}
