/*
 * Robolectric tests of two ad-layer rules: what the cache's expiry pass does with old ads
 * depending on the local hour, and how AdRequestManager handles duplicate keys, failure codes and
 * retry delays. Time is moved with SystemClock and the default time zone. The expiry pass is
 * forced by messaging AdCacheManager's private expiredHandler through reflection. Queue tests use
 * requests whose task only signals that it started, so each failure code is fed in by hand through
 * fail.
 */
package com.ralrobex.spaceplus.adsdk;

import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;

import com.ralrobex.spaceplus.adsdk.cache.AdCacheManager;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;
import com.ralrobex.spaceplus.adsdk.request.AdRequest;
import com.ralrobex.spaceplus.adsdk.request.AdRequestManager;
import com.ralrobex.spaceplus.adsdk.request.RequestTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fault-prone rules of the ad layer: expiry sweep with its time window, request queue. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Rule
    public final AdTestSupport callback = new AdTestSupport();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void expiredAdIsDroppedAndRefilledOnlyBetween9And22() throws Exception {
        // At 23:30, outside the window, loadAdByPage still fills page 20, so explicit loads are
        // not held back by the hour.
        AdTestSupport.setLocalHour(23);
        AdHelper.loadAdByPage(app, 20);
        AdTestSupport.awaitTrue("page 20 cached", AdHelperTest.cached(20));
        // A thousand days ahead, far enough that the cached ad must count as expired.
        runExpirySweepAfterHours(24 * 1000);
        assertFalse(AdHelper.hasCachedAdver(20));
        // A null lookup by page 20's key at index 1 shows the sweep queued no refill request.
        assertNull("no refill at 23:30", AdRequestManager.getInstance().findRequest(AdKey.getAdKey(20, 1).getAdId()));

        AdTestSupport.setLocalHour(12);
        AdHelper.loadAdByPage(app, 20);
        AdTestSupport.awaitTrue("page 20 cached", AdHelperTest.cached(20));
        // Cleared so the following await can be met only by the refill, not by the "success 20"
        // from the load above.
        callback.events.clear();
        // Two hours on is enough to expire the ad here, and with the hour set to 12 the sweep must
        // refill it and report success.
        runExpirySweepAfterHours(2);
        callback.await("success 20");
        assertTrue(AdHelper.hasCachedAdver(20));
    }

    @Test
    public void requestQueueDropsDuplicatesRetriesKnownCodesAndCancelsOthers() throws Exception {
        AdRequestManager manager = AdRequestManager.getInstance();
        CountDownLatch started = new CountDownLatch(1);
        // The task counts the latch down when it starts, so awaiting it proves the first request
        // is running before the duplicate arrives.
        AdRequest first = request("rule-key", started);
        manager.submit(first);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        manager.submit(request("rule-key", null));
        assertSame("a second request is dropped while the first runs", first, manager.findRequest("rule-key"));

        // Code 3 keeps the same request registered but moves it to LOW priority with a 60-second
        // delay.
        first.getTask().fail(3);
        assertSame(first, manager.findRequest("rule-key"));
        assertEquals(AdRequest.Priority.LOW, first.getPriority());
        assertEquals(60, first.getDelaySeconds());
        // Cancelled so its delayed rerun does not outlive the test; a cancelled request's task
        // ends through fail(-1) when it runs.
        first.cancel();

        CountDownLatch started2 = new CountDownLatch(1);
        AdRequest other = request("rule-key-2", started2);
        manager.submit(other);
        assertTrue(started2.await(5, TimeUnit.SECONDS));
        // Code 16 is not retried, so the request leaves the manager at once.
        other.getTask().fail(16);
        assertNull("an unlisted code is not retried", manager.findRequest("rule-key-2"));

        // no fill waits 30 s, or 10 min while the key still has a cached ad
        AdHelper.loadAdByPage(app, 19);
        AdTestSupport.awaitTrue("page 19 cached", AdHelperTest.cached(19));
        // These requests are never submitted. setErrorCode alone sets the delay, which is then
        // read back with getDelaySeconds.
        AdRequest noFill = new AdRequest(AdKey.getAdKey(19, 1).getAdId());
        noFill.setErrorCode(0);
        assertEquals(600, noFill.getDelaySeconds());
        noFill = new AdRequest("rule-key-3");
        noFill.setErrorCode(0);
        assertEquals(30, noFill.getDelaySeconds());
        // 1002 waits 30 min on the facebook bar's APPLOCK key only
        AdRequest locked = new AdRequest(AdKey.getAdKey(26, 1).getAdId());
        locked.setErrorCode(1002);
        assertEquals(1800, locked.getDelaySeconds());
        // noFill's key is rule-key-3, so the same code on a key other than page 26's falls back to
        // 30 seconds; the long wait depends on the key as well as the code.
        noFill.setErrorCode(1002);
        assertEquals(30, noFill.getDelaySeconds());
    }

    private static AdRequest request(String key, final CountDownLatch started) {
        // The task reads the request's cancel flag when it runs. A cancelled request ends at once
        // through fail(-1); otherwise it stays running until the test calls fail itself.
        AdRequest request = new AdRequest(key);
        request.setTask(new RequestTask() {
            @Override
            protected void execute() {
                if (request.isCancelled()) {
                    fail(-1);
                } else if (started != null) {
                    started.countDown();
                }
            }
        });
        return request;
    }

    /**
     * Moves the clock on and runs a pass of the cache's expiry thread (its own timer message does
     * not survive Robolectric's reset of background loopers between tests, so one is sent here).
     */
    private static void runExpirySweepAfterHours(long hours) throws Exception {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + TimeUnit.HOURS.toMillis(hours));
        // Reflection on the private field reaches the cache's own handler, so the message runs on
        // its expiry thread. Its what value must be the one that handler treats as a sweep.
        Field field = AdCacheManager.class.getDeclaredField("expiredHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(AdCacheManager.getInstance());
        handler.sendEmptyMessage(1);
        // Idling that handler's looper runs the sweep before this method returns, so the test can
        // assert right after.
        shadowOf(handler.getLooper()).idle();
    }
}
