/*
 * Process-wide Application that stores a static self-reference and its start time. In onCreate it
 * initializes, in a fixed order, install-date recording, activity and foreground tracking,
 * analytics, the embedded browser, the ad SDK, hot-URL features and usage reports.
 * registerBrowserListeners converts the browser's action, page and page-time callbacks into event
 * objects and hands each one to the shared EventDispatcher.
 */
package com.ralrobex.spaceplus.browser;

import android.content.Context;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.ralrobex.spaceplus.browser.independent.a.InstallDate;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlEntryController;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlNotifier;
import com.ralrobex.spaceplus.browser.stats.event.FacebookInitializer;
import com.ralrobex.spaceplus.browser.stats.event.JsonPageEvent;
import com.ralrobex.spaceplus.browser.stats.event.PageTimeEvent;
import com.ralrobex.spaceplus.browser.stats.event.PrivateBrowsingEvents.PrivateBrowsingEvent;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.ralrobex.spaceplus.browser.stats.report.AppInstallEvent;
import com.ralrobex.spaceplus.browser.stats.report.UsageTimeEvent;
import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;

public class PrivacyBrowserApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate; null until then.
     */
    private static PrivacyBrowserApplication instance;
    /**
     * Holds elapsedRealtime as read in onCreate; zero until then.
     */
    private static long startTimeMillis;

    public static PrivacyBrowserApplication getInstance(){
        return instance;
    }

    /**
     * Returns milliseconds since onCreate on the elapsedRealtime clock, which keeps counting
     * through deep sleep and ignores wall-clock changes. Called before onCreate, it returns the
     * whole elapsedRealtime.
     */
    public static long getUptimeMillis() {
        return SystemClock.elapsedRealtime() - startTimeMillis;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTimeMillis = SystemClock.elapsedRealtime();

        // Relies on instance having been assigned just above.
        InstallDate.recordInstallTime(instance);

        ActivityTracker.registerWith(this);
        initFlurry();
        initDataCollector();

        Browser.onCreate(this);
        com.zalvilor.android.browser.config.ClipboardQuickSearch.initIfEnabled();

        AdHelper.init(this);

        Browser.setBrowserIntentEnable(getPackageName(), true);

        HotUrlEntryController.init();
        registerBrowserListeners();

        ForegroundTracker.registerLifecycle();

        UsageTimeEvent.register();

        HotUrlNotifier.init();

        AppInstallEvent.register();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, so the browser receives the base context before
        // Browser.onCreate is called.
        Browser.attachBaseContext(base);
    }

    private void initFlurry() {
        // Initializes FlurryAgent with this application and a fixed key string.
        com.flurry.android.FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }

    private void initDataCollector() {
        FacebookInitializer.init(this);
    }

    private void registerBrowserListeners() {
        Browser.setBrowserIntentEnable(instance.getPackageName(), true);
        // The two callbacks fill the PrivateBrowsingEvent constructor differently. onEvent passes
        // action second, extraKey fourth and entry last, leaving the rest null. onActionEvent
        // passes entry first, extraKey third and launch last.
        BrowserEventHandle.getInstance().setActionEventListener(new BrowserEventHandle.BrowserActionEventListener() {
            @Override
            public void onEvent(String entry, String action, String extraKey) {
                PrivateBrowsingEvent privateBrowsingEvent = new PrivateBrowsingEvent(null, action,
                        null, extraKey, null, null,
                        null, null, entry);
                EventDispatcher.getInstance().send(privateBrowsingEvent);
            }

            @Override
            public void onActionEvent(String entry, String action, String extraKey, String key, String vpnName, String vpnPkgName, String content, String launch) {
                PrivateBrowsingEvent privateBrowsingEvent = new PrivateBrowsingEvent(entry, action,
                        extraKey, null, key, vpnName,
                        vpnPkgName, content, launch);
                EventDispatcher.getInstance().send(privateBrowsingEvent);
            }
        });

        BrowserEventHandle.getInstance().setPageListener(new BrowserEventHandle.BrowserPageEventListener() {
            @Override
            public void onEvent(String eventName, String pageId, String from, String when, String extras) {
                // The constructor takes extras before when, the reverse of the callback's
                // parameter order.
                JsonPageEvent jsonPageEvent = new JsonPageEvent(eventName, pageId, from, extras, when);
                EventDispatcher.getInstance().send(jsonPageEvent);
            }
        });

        BrowserEventHandle.getInstance().setPageTimeListener(new BrowserEventHandle.BrowserPageTimeListener() {
            @Override
            public void onEvent(String eventName, String pageId, String time) {
                // Each page-time callback becomes one PageTimeEvent, which is sent immediately.
                PageTimeEvent pageTimeEvent = new PageTimeEvent(eventName, pageId, time);
                EventDispatcher.getInstance().send(pageTimeEvent);
            }
        });
    }
}
