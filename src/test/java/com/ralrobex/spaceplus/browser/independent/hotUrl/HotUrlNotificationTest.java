/*
 * Tests the evening notification for the hot-URL list. Once the list is cached, a minute tick
 * posts one notification only when the app has been up long enough, the hour reads 20 and no
 * screen of the app is in front. Instead of changing the clock, the test moves the hour formatter
 * into a zone where it is now 20:xx, and it restores the default zone afterwards. The notification
 * shows the first section and site and opens HotUrlActivity, and both posting and opening log
 * events.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.zalvilor.android.browser.utils.DateFormats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class HotUrlNotificationTest {
    private TestHotUrlServer server;

    @After
    public void restore() {
        server.stop();
        // DateFormats.HOUR is static, so its zone is put back for later tests in the same JVM.
        DateFormats.HOUR.setTimeZone(TimeZone.getDefault());
    }

    /** A zone where the clock now shows 20:xx. */
    private static TimeZone evening() {
        // The offset makes the zone's hour 20 and is folded into -12 to +14. At 03 UTC, 20 - 3 =
        // 17 is above 14, so 17 - 24 = -7 gives GMT-07:00. At 22 UTC, -2 stays and gives
        // GMT-02:00.
        int offset = 20 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        // %+03d writes a sign and two digits, so -7 becomes -07.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
    }

    @Test
    public void eveningTickInBackgroundPostsOneNotificationThatOpensTheList() throws Exception {
        server = new TestHotUrlServer(TestHotUrlServer.LIST);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestHotUrlServer.await(() -> HotUrlRepository.isCacheFresh());
        assertEquals(0, shadowOf(nm).getAllNotifications().size()); // app up for less than 60 s

        DateFormats.HOUR.setTimeZone(evening());
        // Advancing the main looper 61 s passes the up-time minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // none while a screen of the app is in front
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Any resumed activity of the app makes the tracker report foreground.
        assertTrue(ForegroundTracker.isForeground());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Taking the screen down to destroyed returns the tracker to background.
        screen.pause().stop().destroy();
        assertFalse(ForegroundTracker.isForeground());
        // Two ticks in the background still yield only the one notification checked below.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("News", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World News", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(CleanStartApplication.events("space_notification", "action=1") > 0);

        // The content PendingIntent's saved intent targets HotUrlActivity. Starting the activity
        // with it logs action=2, just as posting logged action=1.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HotUrlActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(HotUrlActivity.class, open).setup();
        assertTrue(CleanStartApplication.events("space_notification", "action=2") > 0);
    }
}
