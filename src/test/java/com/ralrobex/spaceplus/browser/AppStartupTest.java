/*
 * Checks that the application's startup runs to completion under Robolectric. The created
 * Application is the app's own class and is the singleton of both the app and the browser library,
 * an install time is stored, and the analytics libraries are initialised. The debug flag then
 * resolves from the manifest meta-data, present or absent. Last, the launcher activity is started
 * and recorded by the tracker, and three browser events are posted, each of which must reach the
 * event log under its own name.
 */
package com.ralrobex.spaceplus.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.Logger;
import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The Application the manifest names, as Robolectric creates it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void applicationStartUpRunsToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PrivacyBrowserApplication);
        assertSame(app, PrivacyBrowserApplication.getInstance());
        assertSame(app, Browser.getInstance());
        // The install time is read with a default of 0, so a value above 0 shows that startup
        // wrote it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("app_install_time", 0) > 0);
        assertTrue(com.flurry.android.FlurryAgent.initialized);
        assertTrue(FacebookSdk.initialized);
        // DEBUG meta-data is read, so isDebug() answers instead of recursing.
        assertFalse(Logger.isDebug());
        // and a manifest without any meta-data reads as not debug
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        // The cached flag is cleared by reflection so the next isDebug() reads the meta-data
        // again, this time with null meta-data.
        Field debugFlag = Logger.class.getDeclaredField("debugFlag");
        debugFlag.setAccessible(true);
        debugFlag.set(null, null);
        assertFalse(Logger.isDebug());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(ActivityTracker.getActivityOf(MainActivity.class));

        // The three posts go through the browser library's event handle. events() counts log lines
        // that start with "event ", the name and a space, so each of the assertions below needs at
        // least one matching entry.
        BrowserEventHandle.getInstance().postActionEvent("home", "open", "k");
        BrowserEventHandle.getInstance().postPageEvent("e001", "24", "home", "1");
        BrowserEventHandle.getInstance().postPageTime("e001", "24", "1200");
        assertTrue(CleanStartApplication.events("space_privatebrowsing") > 0);
        assertTrue(CleanStartApplication.events("space_page") > 0);
        assertTrue(CleanStartApplication.events("space_pagetime") > 0);
    }
}
