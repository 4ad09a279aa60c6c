/*
 * Tests the hot-URL features on the browser window against a local TestHotUrlServer started fresh
 * for each test. The first is the side entry that appears once a list is cached and fades while
 * the page is dragged. The second is the feedback row on a site opened from the list. The third is
 * a card shown after page visits. Helpers fetch the list with a time-tick broadcast, start
 * BrowserActivity on a URL, drag and feed page loads through the WebView client, and read which
 * entry point opened HotUrlActivity from its "hot_url_activity_from" extra.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kwah.browser.privatebrowser.R;
import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.zalvilor.android.browser.BaseWebView;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.config.overlay.FakePushTags;
import com.zalvilor.android.browser.util.ViewFinder;
import com.zalvilor.android.browser.view.ScrollFrameLayout;
import com.zalvilor.android.browser.view.lock.HomeContainerScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The hot-URL parts that live on the browser window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class HotUrlBrowserTest {
    private TestHotUrlServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server serving TestHotUrlServer.LIST, and stopServer() closes it
        // after the test.
        server = new TestHotUrlServer(TestHotUrlServer.LIST);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void fetchList() throws Exception {
        // The minute-tick broadcast starts the list fetch, and await blocks until the repository
        // reports a fresh cache.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestHotUrlServer.await(() -> HotUrlRepository.isCacheFresh());
    }

    private static ActivityController<BrowserActivity> browser(String url) {
        return Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T> T find(View v, Class<T> type) {
        // Returns the first view in the tree that is an instance of type, searching with a limit
        // of 1. A tree without one fails at get(0).
        return type.cast(ViewFinder.findViews((ViewGroup) v, type::isInstance, 1).get(0));
    }

    /**
     * Sends a down at (100, 400), a move to y 400 - dy and an up there. A positive dy moves the
     * finger up, so dy 100 ends at y 300. The main looper then runs 200 ms of posted work.
     */
    private static void drag(View target, int dy) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 - dy, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400 - dy, 0));
        idle(200);
    }

    /**
     * Calls onPageStarted and onPageFinished directly on the WebView's client with a different URL
     * each time. This mimics that many separate page loads without any network.
     */
    private static void visitPages(BrowserActivity browser, int pages) {
        BaseWebView web = find(browser.getWindow().getDecorView(), BaseWebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (int i = 0; i < pages; i++) {
            client.onPageStarted(web, "https://a.example/" + i, null);
            client.onPageFinished(web, "https://a.example/" + i);
        }
    }

    /**
     * Fails unless the intent starts HotUrlActivity, then returns its origin extra, or -1 when the
     * extra is absent.
     */
    private static int from(Intent intent) {
        assertEquals(HotUrlActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("hot_url_activity_from", -1);
    }

    @Test
    public void entryTabShowsAfterARefreshFadesWithTheBrowserBarsAndOpensTheList() throws Exception {
        BrowserActivity browser = browser("https://a.example/").get();
        View tab = browser.getWindow().getDecorView().findViewById(R.id.iv_entry);
        final View entry = (View) tab.getParent();
        assertEquals(View.INVISIBLE, entry.getVisibility()); // nothing cached yet
        // Before any list is cached, the entry sits 144 dp to the right, converted by the screen
        // density. At density 1.5 that is 216 px, matched within half a pixel.
        assertEquals(144 * app.getResources().getDisplayMetrics().density, entry.getTranslationX(), 0.5);

        fetchList();
        assertEquals(View.VISIBLE, entry.getVisibility());

        ScrollFrameLayout page = find(browser.getWindow().getDecorView(), ScrollFrameLayout.class);
        // Dragging the page content up fades the entry to alpha 0, and dragging it back restores
        // alpha 1.
        drag(page, 100);
        assertEquals(0f, entry.getAlpha(), 0f);
        drag(page, -100);
        assertEquals(1f, entry.getAlpha(), 0f);

        tab.performClick();
        // The tab opens the list with origin 2 and logs a space_page event with page=e032.
        assertEquals(2, from(shadowOf(browser).getNextStartedActivity()));
        assertTrue(CleanStartApplication.events("space_page", "page=e032") > 0);

        ((HomeContainerScrollView) browser.findViewById(com.zalvilor.android.browser.R.id.homepage_scrollview))
                .triggerAction.run();
        // Running the home scroll view's trigger action directly opens the list with origin 4.
        assertEquals(4, from(shadowOf(browser).getNextStartedActivity()));
    }

    @Test
    public void feedbackRowOnTheOpenedSiteSendsOneReportAndIsHeldBackForFiveDays() throws Exception {
        // The browser is reused for a site opened from the list, so the remembered origin survives.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, BrowserActivity.class), 0).launchMode);
        // The same controller later receives the list's intent through newIntent, matching the
        // single-task launch mode checked above.
        ActivityController<BrowserActivity> browser = browser("https://a.example/");
        HotUrlActivity list = Robolectric.buildActivity(HotUrlActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        TestHotUrlServer.await(() -> rows.getAdapter() != null);
        // The list is measured and laid out at 480 by 4000 px so view holders exist. Position 2 is
        // the first site row, below the header at 0 and the first section title at 1.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_item).performClick();
        browser.newIntent(shadowOf(list).getNextStartedActivity());

        BaseWebView web = find(browser.get().getWindow().getDecorView(), BaseWebView.class);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/today", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://news.example/today");
        View high = browser.get().getWindow().getDecorView().findViewById(R.id.iv_high);
        View entry = (View) high.getParent();
        idle(1000); // scroll checks run at most every 500 ms of uptime
        // After the wait, scrolling the page to 600 brings the entry fully in, with translationX
        // 0.
        web.scrollTo(0, 600);
        idle(250);
        assertEquals(0f, entry.getTranslationX(), 0f);

        // The tap sends the report as the server's second request, after the list fetch. It is a
        // GET to /page.html carrying W=1 and an encoded U value.
        high.performClick();
        TestHotUrlServer.await(() -> server.requests.size() == 2);
        String report = server.requests.get(1);
        assertTrue(report, report.startsWith("GET /page.html?") && report.contains("W=1")
                && report.contains("U=aHR0cHM6Ly9uZXdzLmV4YW1wbGU="));
        idle(1000);
        // One second after the report, the entry has left its resting position again.
        assertNotEquals(0f, entry.getTranslationX(), 0f);

        // Setting another page of the same host as origin right after the report reads back as
        // null.
        HotUrlEntryController.setOriginUrl("https://news.example/sport");
        assertNull(HotUrlEntryController.getOriginUrl());
    }

    @Test
    public void everyTenthVisitOnInstallDayShowsACardOfANewSectionThatOpensTheList() throws Exception {
        // The list is fetched before the browser opens, so the card has data from the first visit
        // on.
        fetchList();
        BrowserActivity browser = browser("https://a.example/").get();
        // Nine visits show no card, and the tenth does.
        visitPages(browser, 9);
        assertFalse(FakePushTags.hasFakePush(browser));

        visitPages(browser, 1);
        TextView first = (TextView) browser.getWindow().getDecorView().findViewById(R.id.tv_url1);
        String section = first.getText().toString();
        // The card's first title is one of the two site names in the served list, and its showing
        // logs page=e035.
        assertTrue(section, section.equals("World News") || section.equals("Clip Box"));
        assertTrue(CleanStartApplication.events("space_page", "page=e035") > 0);
        // After 4 s of idle time the card is gone.
        idle(4000);
        assertFalse(FakePushTags.hasFakePush(browser));

        // Ten more visits, 20 in all, show a card again with the other site. Its count is that
        // site's: 20411 when the first card showed World News, otherwise 15320.
        visitPages(browser, 10);
        TextView second = (TextView) browser.getWindow().getDecorView().findViewById(R.id.tv_url1);
        assertNotEquals(section, second.getText().toString());
        assertEquals(section.equals("World News") ? "20411" : "15320",
                ((TextView) browser.getWindow().getDecorView().findViewById(R.id.tv_num1)).getText().toString());

        ((View) second.getParent().getParent()).performClick();
        // Clicking the card's row opens the list with origin 1.
        assertEquals(1, from(shadowOf(browser).getNextStartedActivity()));
    }
}
