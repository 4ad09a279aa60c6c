/*
 * Measures elapsedRealtime against Browser.getAttachTime and posts the difference in milliseconds
 * as a "startup"/"browser" page-time event. The static reported flag turns every later call into a
 * no-op.
 */
package com.zalvilor.android.browser.util;

import android.os.SystemClock;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;

/**
 * Reports, once per process, the time from Browser.attachBaseContext to the browser screen's
 * layout being ready.
 */
public class StartupTracker {
    private static boolean reported;

    public static void onLayoutReady() {
        if (reported) {
            return;
        }
        // Set before posting, so a second layout pass in the same process does not report again.
        reported = true;
        long time = SystemClock.elapsedRealtime() - Browser.getAttachTime();
        BrowserEventHandle.getInstance().postPageTime("startup", "browser", String.valueOf(time));
    }
}
