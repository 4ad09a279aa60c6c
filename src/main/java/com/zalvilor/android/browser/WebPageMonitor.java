/*
 * A static holder that the browser updates as pages load and scroll. onPageStarted and
 * onPageFinished set the loading flag and the current URL. Each finish also adds one to a
 * persisted counter and sends the new total to every visit count observer. Both listener lists are
 * copy-on-write, so adding or removing during a callback does not disturb a loop already running.
 */
package com.zalvilor.android.browser;

import com.ralrobex.spaceplus.browser.independent.b.UrlUtils;
import com.zalvilor.android.browser.config.observer.ValueObserver;
import com.zalvilor.android.browser.util.PrefUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the page in the foreground tab for code outside the browser: scroll events, whether it
 * is loading, its origin, and the count of finished page visits (kept across runs).
 */
public class WebPageMonitor {
    /**
     * Public, so outside code adds and removes scroll listeners on the list directly.
     */
    public static final List<ScrollListener> scrollListeners = new CopyOnWriteArrayList<>();
    private static final List<ValueObserver<Integer>> visitCountObservers = new CopyOnWriteArrayList<>();
    private static boolean loading;
    /**
     * null until the first onPageStarted or onPageFinished call.
     */
    private static String currentUrl;

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static boolean isLoading() {
        return loading;
    }

    /** scheme://host of the current page, as UrlUtils.extractOrigin gives it */
    public static String getCurrentOriginUrl() {
        // Uses the URL from the latest start or finish call.
        return UrlUtils.extractOrigin(currentUrl);
    }

    public static void addVisitCountObserver(ValueObserver<Integer> observer) {
        visitCountObservers.add(observer);
    }

    public static void removeVisitCountObserver(ValueObserver<Integer> observer) {
        visitCountObservers.remove(observer);
    }

    public static int getVisitCount() {
        return PrefUtils.get("page_visit_count", 0);
    }

    static void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Called on each scroll of the page and passes the new and old scroll positions unchanged
        // to every listener.
        for (ScrollListener listener : scrollListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    static void onPageStarted(String url) {
        loading = true;
        currentUrl = url;
    }

    static void onPageFinished(String url) {
        loading = false;
        currentUrl = url;
        // Read and then written: a stored 41 becomes 42, which is saved and then sent to each
        // observer. Every finish call counts, including repeated finishes for the same URL.
        int count = getVisitCount() + 1;
        PrefUtils.put("page_visit_count", count);
        for (ValueObserver<Integer> observer : visitCountObservers) {
            observer.onChanged(count);
        }
    }
}
