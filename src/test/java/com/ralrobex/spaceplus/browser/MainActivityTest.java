/*
 * Drives the launcher activity through its two start paths. On a first run a bottom panel is shown
 * until the user confirms. A confirmed user is forwarded to the browser after a delay. Both paths
 * must start BrowserActivity with the same extras, pass the launcher's own extra through and
 * finish the launcher.
 */
package com.ralrobex.spaceplus.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwah.browser.privatebrowser.R;
import com.ralrobex.spaceplus.browser.independent.common.LaunchState;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.config.PrefFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the next started intent from the shadow. The "kept" value set by launch() must arrive
     * unchanged, which shows the launcher intent's extra is carried into the browser intent.
     */
    private static void assertOpensBrowser(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("app", next.getStringExtra("entry"));
        assertEquals(2, next.getIntExtra("more_feature", 0));
        assertEquals(20, next.getIntExtra("browser_open_type", 0));
        assertEquals("kept", next.getStringExtra("from_launcher_intent"));
        assertTrue(activity.isFinishing());
    }

    private static MainActivity launch() {
        // A launcher-style intent carrying an extra that assertOpensBrowser checks for on the
        // forwarded intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("from_launcher_intent", "kept");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsPanelAndConfirmOpensBrowser() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
        assertFalse(LaunchState.isConfirmed());

        // The confirm button both records the confirmation and starts the browser.
        activity.findViewById(R.id.button).performClick();

        assertTrue(LaunchState.isConfirmed());
        assertTrue(PrefFlags.isSet("_browser_user_policy_accept_")); // BrowserPolicy's acceptance
        assertOpensBrowser(activity);
    }

    @Test
    public void confirmedUserIsForwardedAfterOneAndAHalfSecondsAndBackIsIgnored() {
        // Confirming before launch sends the activity down the path without the panel.
        LaunchState.confirm();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());

        // Back is pressed during the wait, and the activity must stay open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Idling 1400 ms and then 100 ms brackets the forward at 1.5 s: nothing has started after
        // 1400 ms, and the browser has started by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensBrowser(activity);
    }
}
