package com.ralrobex.spaceplus.browser;

import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.SystemDialogMonitor;
import com.ralrobex.spaceplus.browser.independent.b.TimeTickMonitor;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.PrefsHolder;
import com.zalvilor.android.browser.WebPageMonitor;
import com.zalvilor.android.browser.download.DownloadController;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * The real application, started as a new process would start it: Robolectric keeps the static fields of
 * the app classes from earlier tests in the same JVM, so they are emptied before the real onCreate runs.
 */
public class CleanStartApplication extends PrivacyBrowserApplication {

    @Override
    public void onCreate() {
        reset(ActivityTracker.class, "lifecycleCallbacks", "activities", "startedHashes", "stoppedHashes");
        reset(ForegroundTracker.class, "listeners");
        set(ForegroundTracker.class, null, "foreground", true);
        reset(TimeTickMonitor.class, "listeners");
        set(TimeTickMonitor.class, null, "registered", false);
        reset(SystemDialogMonitor.class, "listeners");
        set(SystemDialogMonitor.class, null, "registered", false);
        set(EventDispatcher.class, null, "instance", null);
        WebPageMonitor.scrollListeners.clear();
        reset(WebPageMonitor.class, "visitCountObservers");
        set(DatabaseManager.class, null, "instance", null);
        set(PrefsHolder.class, null, "instance", null);
        for (String f : new String[]{"downloadManager", "observer", "downloadList", "listener"}) {
            set(DownloadController.class, DownloadController.getInstance(), f, null);
        }
        super.onCreate();
    }

    /** How many events the AppEventsLogger stand-in logged under this name with all these parameters. */
    public static int events(String event, String... params) {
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

    private static void reset(Class<?> c, String... fields) {
        for (String f : fields) {
            ((Collection<?>) get(c, f)).clear();
        }
    }

    private static Object get(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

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
