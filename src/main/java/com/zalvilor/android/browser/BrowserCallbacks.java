/*
 * Passes WebPageMonitor's stored visit count to the callback synchronously, on the caller's
 * thread.
 */
package com.zalvilor.android.browser;

import com.zalvilor.android.browser.config.callbacks.ResultCallback;

/**
 * Answers questions about the browser's use.
 */
public class BrowserCallbacks {

    /**
     * The count of finished page visits, kept across runs. Never passes null.
     */
    public static void queryCount(ResultCallback<Integer> callback) {
        callback.onResult(WebPageMonitor.getVisitCount());
    }
}
