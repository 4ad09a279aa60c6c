/*
 * Static helpers for the Robolectric browser tests. open builds a BrowserActivity, with an
 * optional VIEW intent, and runs it to the resumed state. web returns the current tab's WebView,
 * which loadPage feeds with the callbacks a real page load produces. idle advances the main
 * looper's simulated clock, while await polls in real time for work on other threads. cached,
 * setLocalHour and touchHandle prepare ad and bottom-bar tests. The helpers keep no state of their
 * own, but clip and setLocalHour change the clipboard and the JVM default time zone, and these
 * changes outlast the call.
 */
package com.zalvilor.android.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ralrobex.spaceplus.adsdk.AdHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** Drives a BrowserActivity the way the platform WebView would. */
class BrowserTestSupport {

    static ActivityController<BrowserActivity> open(String url) {
        // A null url gives an empty intent, so the activity starts as if launched without a link.
        Intent intent = url == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    static void clip(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", text));
    }

    static BaseWebView web(BrowserActivity activity) {
        // The view is always the current tab's, so after a tab switch it is the new tab's WebView.
        return activity.getController().getCurrentTab().getBaseWebView();
    }

    /** The WebView events of one page load: start, progress 50 and 100, title, finish. */
    static void loadPage(BrowserActivity activity, String url) {
        BaseWebView web = web(activity);
        // The WebViewClient is read through the shadow, while the chrome client comes from
        // BaseWebView itself.
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = web.getWebChromeClient();
        client.onPageStarted(web, url, null);
        chrome.onProgressChanged(web, 50);
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, url);
    }

    static void idle(long ms) {
        // Moves the simulated clock forward by ms and runs only the main-looper tasks that fall
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the ad stand-ins' background loads have made condition true. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time because the awaited work runs on other threads. Each
        // round drains the main looper so posted results land, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static Callable<Boolean> cached(final int... pageIds) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True only when every id has a cached ad; with no ids, it is true at once.
                for (int pageId : pageIds) {
                    if (!AdHelper.hasCachedAdver(pageId)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** Ads are preloaded between 9:00 and 22:00 local time: a zone is chosen in which it is now hour:30. */
    static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the target minute of the day minus the current UTC minute. For example, at
        // 14:10 UTC with hour 9: 570 - 850 = -280 minutes, a zone in which it is now 9:30.
        int offsetMinutes = hour * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Replaces the JVM default zone, which stays in force for later code in the same process.
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "test"));
    }

    /** A tap (dy 0) or a drag on the handle of a bottom bar, at x 10, y 5 of the bar. */
    static void touchHandle(View bar, int dy) {
        long t = SystemClock.uptimeMillis();
        // There is no MOVE event: a drag is only the dy displacement between the down event and
        // the up event 80 ms later.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 5 + dy, 0));
    }
}
