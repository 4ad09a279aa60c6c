/*
 * Checks that SystemDialogMonitor keeps one broadcast receiver for the close-system-dialogs action
 * however many listeners are registered. Each broadcast reaches every listener once, and the
 * receiver is removed only when the last listener leaves.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.spaceplus.browser.CleanStartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class SystemDialogMonitorTest {

    /**
     * Counts only receivers whose filter has this action, so receivers the app registers for other
     * actions leave the counts unchanged.
     */
    private static int receivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            n += w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listenersShareOneReceiverAndEachHearsEveryBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] heard = new int[2];
        SystemDialogMonitor.SystemDialogListener first = () -> heard[0]++;
        SystemDialogMonitor.SystemDialogListener second = () -> heard[1]++;
        SystemDialogMonitor.register(first);
        SystemDialogMonitor.register(second);
        // Registering first a second time still leaves one receiver and, by the {1, 1} counts
        // below, does not make it hear twice.
        SystemDialogMonitor.register(first);
        assertEquals(1, receivers(app));

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 1}, heard);

        // Removing one of two listeners keeps the receiver. Removing the last one removes it.
        SystemDialogMonitor.unregister(first);
        assertEquals(1, receivers(app));
        SystemDialogMonitor.unregister(second);
        assertEquals(0, receivers(app));
    }
}
