/*
 * Subclass of the app's Application that returns the static state of app and library classes to a
 * first-launch state before the real startup runs. At termination it winds down the ad layer's
 * request threads and empties its cache. Private fields are read and written by reflection, and
 * any reflective failure becomes an AssertionError, so a renamed field fails the test at once.
 * events() counts logged analytics lines for the tests to assert on.
 */
package com.ralrobex.spaceplus.browser;

import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.adsdk.cache.AdCacheManager;
import com.ralrobex.spaceplus.adsdk.cache.AdCallbackManager;
import com.ralrobex.spaceplus.adsdk.cache.AdDataManager;
import com.ralrobex.spaceplus.adsdk.request.AdRequest;
import com.ralrobex.spaceplus.adsdk.request.AdRequestManager;
import com.ralrobex.spaceplus.adsdk.request.RequestRegistry;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.SystemDialogMonitor;
import com.ralrobex.spaceplus.browser.independent.b.TimeTickMonitor;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlFeedbackDb;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.zalvilor.android.adsdk.ads.nativ.DefaultNativeAdManager;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.PrefsHolder;
import com.zalvilor.android.browser.WebPageMonitor;
import com.zalvilor.android.browser.download.DownloadController;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The real application, started as a new process would start it: Robolectric keeps the static fields of
 * the app classes from earlier tests in the same JVM, so they are emptied before the real onCreate runs.
 * All tests use it (robolectric.properties).
 */
public class CleanStartApplication extends PrivacyBrowserApplication {

    @Override
    public void onCreate() {
        // These resets come before super.onCreate() because startup fills these collections again.
        // Clearing them afterwards would drop the registrations the new run had just made.
        reset(ActivityTracker.class, "lifecycleCallbacks", "activities", "startedHashes", "stoppedHashes");
        reset(ForegroundTracker.class, "listeners");
        set(ForegroundTracker.class, null, "background", true);
        reset(TimeTickMonitor.class, "listeners");
        set(TimeTickMonitor.class, null, "registered", false);
        reset(SystemDialogMonitor.class, "listeners");
        set(SystemDialogMonitor.class, null, "registered", false);
        set(EventDispatcher.class, null, "instance", null);
        // scrollListeners is cleared directly, while the other WebPageMonitor collection is
        // private and goes through reset.
        WebPageMonitor.scrollListeners.clear();
        reset(WebPageMonitor.class, "visitCountObservers");
        set(DatabaseManager.class, null, "instance", null);
        set(PrefsHolder.class, null, "instance", null);
        set(DefaultNativeAdManager.class, null, "sInstance", null);
        // The DownloadController instance is kept and only these four fields are nulled, unlike
        // the singletons above, whose instance field is nulled.
        for (String f : new String[]{"downloadManager", "observer", "downloadList", "listener"}) {
            set(DownloadController.class, DownloadController.getInstance(), f, null);
        }
        super.onCreate();
        // the feedback store keeps the database of the test that first loaded it: emptied as on a new install
        ((SQLiteOpenHelper) get(HotUrlFeedbackDb.class, "dbHelper")).getWritableDatabase().delete("hot_url_feedback", null, null);
    }

    /**
     * Ends the ad layer's work as the process would end. Robolectric drops the main-looper messages of a test
     * when it ends, so an ad request waiting for its load there would hold its request thread for 3 minutes,
     * RUNNING, and later requests for its key would be dropped. So all requests are cancelled and ended, and
     * the cache and listeners emptied.
     */
    @Override
    public void onTerminate() {
        // The registry's private requests map is read by reflection. Its values are copied under
        // the registry's lock, so the loop below never iterates the live map.
        RequestRegistry registry = AdRequestManager.getInstance().getRegistry();
        Map<String, AdRequest> requests = (Map<String, AdRequest>) get(RequestRegistry.class, registry, "requests");
        AdRequest[] open;
        synchronized (registry) {
            open = requests.values().toArray(new AdRequest[0]);
        }
        // Each request is cancelled. One that is still running also has its task failed with -1,
        // so its thread can end instead of waiting.
        for (AdRequest request : open) {
            request.cancel();
            if (request.isRunning()) {
                request.getTask().fail(-1);
            }
        }
        // Queued scheduler work that has not started is dropped first, so the wait below only has
        // to outlast tasks already running.
        ThreadPoolExecutor scheduler = (ThreadPoolExecutor) get(AdRequestManager.class, "scheduler");
        scheduler.getQueue().clear();
        ThreadPoolExecutor[] pools = {scheduler, (ThreadPoolExecutor) AdRequestManager.requestPool,
                (ThreadPoolExecutor) get(AdRequestManager.class, "instantPool")};
        // The three pools are polled every 10 ms until two checks in a row find them idle. While
        // they are busy, every tenth check interrupts threads named with RequestThread-, and the
        // first busy tenth check past 1000 (check 1010) fails the test. Example: busy on checks 1
        // to 3 and idle on 4 and 5 ends the loop after check 5.
        for (int idle = 0, i = 1; idle < 2; i++) { // idle at two looks in a row
            idle = busy(pools) ? 0 : idle + 1;
            if (idle == 0 && i % 10 == 0) { // one not failed above: a cancelled request had removed its key
                if (i > 1000) {
                    throw new AssertionError("ad requests still running");
                }
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().contains("RequestThread-")) {
                        thread.interrupt();
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The registry map, the cache queues and the callback list are emptied only after the
        // pools are idle. The next test's application therefore starts with none of them filled.
        synchronized (registry) {
            requests.clear();
        }
        ((Map<?, ?>) get(AdDataManager.class, get(AdCacheManager.class, AdCacheManager.getInstance(), "adQueues"),
                "queues")).clear();
        ((Collection<?>) get(AdCallbackManager.class, AdCallbackManager.getInstance(), "adverCallbacks")).clear();
        super.onTerminate();
    }

    /**
     * A pool counts as busy while any thread runs a task or its queue holds one. The first busy
     * pool answers true.
     */
    private static boolean busy(ThreadPoolExecutor... pools) {
        for (ThreadPoolExecutor pool : pools) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** How many events the AppEventsLogger stand-in logged under this name with all these parameters. */
    public static int events(String event, String... params) {
        // Each entry under the AppEventsLogger tag counts once if its message starts with "event
        // ", the name and a space, and contains every given parameter as a substring. The trailing
        // space keeps "space_page" from matching "space_pagetime" entries. With no parameters,
        // every entry for the name counts.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            boolean all = item.msg.startsWith("event " + event + " ");
            for (String param : params) {
                all &= item.msg.contains(param);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /**
     * Each named static field must hold a Collection, which is emptied in place, so any reference
     * to it still points to the same now-empty object.
     */
    private static void reset(Class<?> c, String... fields) {
        for (String f : fields) {
            ((Collection<?>) get(c, f)).clear();
        }
    }

    /**
     * Static read: passes null as the owner.
     */
    private static Object get(Class<?> c, String name) {
        return get(c, null, name);
    }

    /**
     * Only fields declared on c itself are found, not inherited ones. setAccessible lets private
     * fields be read.
     */
    private static Object get(Class<?> c, Object owner, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Uses the same lookup as get. The owner is null for static fields.
     */
    private static void set(Class<?> c, Object owner, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
