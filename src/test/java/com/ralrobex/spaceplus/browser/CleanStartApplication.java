package com.ralrobex.spaceplus.browser;

import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.SystemDialogMonitor;
import com.ralrobex.spaceplus.browser.independent.b.TimeTickMonitor;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.zalvilor.android.browser.WebPageMonitor;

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
        set(ForegroundTracker.class, "foreground", true);
        reset(TimeTickMonitor.class, "listeners");
        set(TimeTickMonitor.class, "registered", false);
        reset(SystemDialogMonitor.class, "listeners");
        set(SystemDialogMonitor.class, "registered", false);
        set(EventDispatcher.class, "instance", null);
        WebPageMonitor.scrollListeners.clear();
        reset(WebPageMonitor.class, "visitCountObservers");
        super.onCreate();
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

    private static void set(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
