/*
 * Robolectric test of the banner view's lifecycle, with a listener that records load and error
 * events in order. Each banner is added to a layout and started, then await sleeps and drains the
 * main looper until the view reaches the expected state. A known placement must render a page with
 * the expected title. An unknown one must report a single error and hide itself. The page's close
 * button must hide the shown banner.
 */
package com.duapps.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The banner fetches on its own timer (first after 3 s, then every AdConfig refresh interval: 1 s in the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    /**
     * CopyOnWriteArrayList lets listener callbacks append while the test reads the list, from
     * different threads, without any locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private BannerAdView startBanner(ViewGroup parent, final int pid) {
        BannerAdView banner = new BannerAdView(parent.getContext(), pid, 0, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded " + pid);
            }

            @Override
            public void onError(String error) {
                events.add("error " + pid + " " + error);
            }
        });
        parent.addView(banner);
        banner.start();
        return banner;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 450 rounds of a 100 ms sleep plus a main-looper drain, about 45 seconds, before
        // the final assertion fails with "timed out". The sleep lets work off the main thread
        // progress, and idling then runs whatever it posted.
        for (int i = 0; i < 450 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void startedBannerShowsADuAdOrReportsNoAdAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        final BannerAdView banner = startBanner(root, 1001);
        await(() -> banner.findViewById(R.id.banner_rl) != null);
        View page = banner.findViewById(R.id.banner_rl);
        assertEquals("Stub DU Ad", ((TextView) page.findViewById(R.id.banner_title)).getText().toString());

        // the unknown placement: no ad at 3 s, one more load, then the error at the next fetch, which hides it
        final BannerAdView unknown = startBanner(root, 4242);
        await(() -> unknown.getVisibility() == View.GONE);
        // The exact list shows that neither banner reported anything else before the error, and
        // that the unknown placement never reported a load.
        assertEquals("[loaded 1001, error 4242 no ad]", events.toString());

        page.findViewById(R.id.banner_close_bottom_iv).performClick();
        // Drained so that whatever the click posts to the main looper has run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        unknown.destroy();
    }
}
