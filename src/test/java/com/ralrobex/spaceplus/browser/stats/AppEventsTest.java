package com.ralrobex.spaceplus.browser.stats;

import static org.junit.Assert.assertEquals;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.ralrobex.spaceplus.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class AppEventsTest {

    private static int count(String what) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            n += item.msg.contains(what) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachMoveToForegroundReportsActiveDaysAndEachMoveToBackgroundReportsUsageTime() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, count("event space_start"));
        assertEquals(1, count("activedays=0"));
        assertEquals(0, count("event space_time"));

        launcher.pause().stop();
        assertEquals(1, count("event space_time"));

        launcher.start();
        assertEquals(2, count("event space_start"));
    }
}
