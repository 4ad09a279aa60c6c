/*
 * Checks, through the events counted by CleanStartApplication.events, that starting MainActivity
 * reports space_start, that going to the background reports space_time, and that coming back
 * reports space_start again.
 */
package com.ralrobex.spaceplus.browser.stats;

import static com.ralrobex.spaceplus.browser.CleanStartApplication.events;
import static org.junit.Assert.assertEquals;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.ralrobex.spaceplus.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class AppEventsTest {

    @Test
    public void eachMoveToForegroundReportsActiveDaysAndEachMoveToBackgroundReportsUsageTime() {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, events("space_start"));
        // Filtered by the activedays=0 parameter, the first start still counts one, so the first
        // foreground carries that value.
        assertEquals(1, events("space_start", "activedays=0"));
        assertEquals(0, events("space_time"));

        // Only after pause and stop is usage time reported; the running activity alone reports
        // none.
        launcher.pause().stop();
        assertEquals(1, events("space_time"));

        launcher.start();
        assertEquals(2, events("space_start"));
    }
}
