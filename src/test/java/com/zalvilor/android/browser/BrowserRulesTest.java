/*
 * Robolectric tests that drive a real BrowserActivity through the BrowserTestSupport helpers and
 * check browser-core rules. The rules covered are how typed text becomes a URL or a search, how
 * scrolling hides and shows the bars, custom-view teardown, isolation of background tabs, which
 * tab follows a closed one, the browser-intent component switch, the gift view's timing and the
 * clipboard quick-search bar. Each test opens its own activity with open(...). It then feeds that
 * activity WebView callbacks, touch events or main-looper time by hand, because the shadow WebView
 * only records loads. Some checks read static state, such as WebPageMonitor and AdConfigManager,
 * that the app shares across the process.
 */
package com.zalvilor.android.browser;

import static com.zalvilor.android.browser.BrowserTestSupport.idle;
import static com.zalvilor.android.browser.BrowserTestSupport.loadPage;
import static com.zalvilor.android.browser.BrowserTestSupport.open;
import static com.zalvilor.android.browser.BrowserTestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;
import com.zalvilor.android.browser.advertisement.dynamic.DynamicGiftView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Rules and branches of the browser core that are easy to get wrong. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class BrowserRulesTest {

    @Test
    public void typedTextBecomesAUrlOnlyWhenItLooksLikeOne() {
        // Opening with no URL means the last loaded URL checked below comes only from this loop's
        // loadUrl calls.
        BrowserActivity browser = open(null).get();
        BrowserController c = browser.getController();
        String[][] cases = {
                {"www.example.com", "http://www.example.com"},
                {"example.org/news?id=1", "http://example.org/news?id=1"},
                {"127.0.0.1:8080", "http://127.0.0.1:8080"},
                {"https://x.example/a b", "https://www.google.com/search?q=https%3A%2F%2Fx.example%2Fa%20b"},
                {"  https://x.example/  ", "https://x.example/"},
                {"localhost", "https://www.google.com/search?q=localhost"},
                {"www", "https://www.google.com/search?q=www"}};
        for (String[] t : cases) {
            c.loadUrl(c.getCurrentTab(), t[0]);
            // The input is the assertion message, so a failing case names itself; the shadow
            // WebView reports what loadUrl last received.
            assertEquals(t[0], t[1], shadowOf(web(browser)).getLastLoadedUrl());
        }
    }

    @Test
    public void barsHideOnScrollDownShowOnScrollUpAndShowAgainOnTheNextPage() {
        BrowserActivity browser = open("https://a.example/").get();
        final List<String> events = new ArrayList<>();
        // The listener records the callbacks in order; onShowAgain is kept apart from onShow so
        // the test can tell a re-show caused by a new page from one caused by scrolling up.
        browser.setEntryVisibilityListener(new BrowserController.EntryVisibilityListener() {
            public void onHide() { events.add("hide"); }
            public void onShow() { events.add("show"); }
            public void onShowAgain() { events.add("again"); }
        });
        View screen = browser.findViewById(R.id.custom_screen);
        View bar = browser.findViewById(R.id.bottom_bar);
        // A positive dy moves the finger up, which scrolls the content down and hides the bar.
        drag(screen, 200);
        assertEquals(View.GONE, bar.getVisibility());
        // A second downward scroll while the bar is already hidden adds no event, as the expected
        // list below shows.
        drag(screen, 200);
        drag(screen, -200);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(screen, 200);
        // A new page brings the bar back through onShowAgain, not onShow.
        loadPage(browser, "https://b.example/");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Expected trace: the first drag hides, the second does nothing, the upward drag shows,
        // the fourth drag hides, and the page load shows again.
        assertEquals("[hide, show, hide, again]", events.toString());

        browser.getController().showHomepage();
        drag(screen, 200);
        assertEquals(View.VISIBLE, bar.getVisibility()); // the homepage keeps its bar
    }

    /**
     * All three events share the down time t, so they form one gesture. The finger goes down at y
     * 400, then moves and lifts at 400 - dy, 50 and 60 ms later. For example, dy 200 ends at y
     * 200.
     */
    private static void drag(View target, int dy) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 - dy, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400 - dy, 0));
    }

    @Test
    public void customViewCallbackThatHidesAgainTearsDownOnce() {
        BrowserActivity browser = open("https://video.example/").get();
        final BaseWebView web = web(browser);
        final int[] hidden = {0};
        // The callback calls onHideCustomView again from inside itself. The test checks that this
        // nested call neither runs the callback a second time nor leaves the custom view shown.
        web.getWebChromeClient().onShowCustomView(new View(browser), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
                web.getWebChromeClient().onHideCustomView(); // as the WebView reports the exit
            }
        });
        // The outer hide must reach the callback exactly once, despite the re-entry.
        web.getWebChromeClient().onHideCustomView();
        assertEquals(1, hidden[0]);
        assertFalse(browser.getUi().isCustomViewShown());
    }

    @Test
    public void pageEventsOfABackgroundTabLeaveTheMonitorAndToolbarAlone() {
        BrowserActivity browser = open("https://front.example/").get();
        BrowserTab first = browser.getController().getCurrentTab();
        loadPage(browser, "https://front.example/");
        browser.getController().openNewTab();
        // The new tab becomes current, so the first tab is now in the background.
        browser.getController().loadUrl(browser.getController().getCurrentTab(), "https://second.example/");
        loadPage(browser, "https://second.example/");

        BaseWebView background = first.getBaseWebView();
        // A page start in the background tab must not mark the shared WebPageMonitor as loading.
        shadowOf(background).getWebViewClient().onPageStarted(background, "https://other.example/", null);
        assertFalse(WebPageMonitor.isLoading());
        shadowOf(background).getWebViewClient().onPageFinished(background, "https://other.example/");
        // The origin is stored without the trailing slash and stays the foreground tab's origin,
        // while the toolbar keeps the foreground URL.
        assertEquals("https://second.example", WebPageMonitor.getCurrentOriginUrl());
        assertEquals("https://second.example/", ((TextView) browser.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void closingTheCurrentTabShowsTheLastOneAndClosingTheLastOpensAHomepageTab() {
        // Builds three tabs (a, b and a third) and then makes a current before closing it.
        BrowserActivity browser = open("https://a.example/").get();
        BrowserController c = browser.getController();
        BrowserTab a = c.getCurrentTab();
        c.openNewTab();
        BrowserTab b = c.getCurrentTab();
        c.openNewTab();
        c.switchToTab(a);
        // Closing the current tab a switches to the third tab, the last in the list, rather than
        // to b.
        c.closeTab(a);
        assertEquals(2, c.getTabManager().getTabs().size());
        assertTrue(c.getCurrentTab() != a && c.getCurrentTab() != b);
        // The third tab is closed first, then b. Closing the only remaining tab replaces it with a
        // new native homepage tab, so the count is 1 and the homepage container is visible.
        c.closeTab(c.getCurrentTab());
        c.closeTab(b);
        assertEquals(1, c.getTabManager().getTabs().size());
        assertTrue(c.getCurrentTab().isNativePage());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.homepage_container).getVisibility());
    }

    @Test
    public void browserIntentAliasFollowsTheSwitch() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName alias = new ComponentName(app, Browser.BROWSER_INTENT_COMPONENT);
        PackageManager pm = app.getPackageManager();
        // the start turns it on
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        // setBrowserIntentEnable takes the package name and a flag and changes the alias's enabled
        // state in PackageManager.
        Browser.setBrowserIntentEnable(app.getPackageName(), false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
    }

    @Test
    public void giftWithNoInterstitialHidesOnlyAtItsMaxShowTime() {
        // Configures pb_gift_interstitial with a single SDK entry at weight 100, so the gift has
        // no interstitial to offer.
        AdConfigManager.getInstance().parseInitConfig(RuntimeEnvironment.getApplication().getPackageName(),
                "{\"code\":1,\"data\":{\"space\":{\"pb_gift_interstitial\":{\"type\":2,\"levSdk\":"
                        + "[{\"id\":1,\"spaceKey\":\"stub-nofill\",\"weight\":100}]}}}}", RuntimeEnvironment.getApplication());
        DynamicGiftView gift = open("https://a.example/").get()
                .findViewById(R.id.private_browser_ad_dynamicgifview);
        // getMaxShowTime is in seconds. For example, with 10 s the clock runs to 9500 ms and the
        // gift is still visible; one more second passes the limit.
        idle(gift.getMaxShowTime() * 1000 - 500); // the first tick comes a frame after the window shows
        assertEquals(View.VISIBLE, gift.getVisibility());
        idle(1000);
        assertEquals(View.GONE, gift.getVisibility());
    }

    @Test
    public void plainTextClipOffersQuickSearchAndTheBarGoesAfterThreeSeconds() {
        // The clip is set before any start. Its tags check that the bar shows the text literally.
        BrowserTestSupport.clip("cheap <b>flights</b>");
        // A first start is run through its whole lifecycle before the activity under test opens;
        // the bar is checked only on this second start.
        open(null).pause().stop().destroy();
        BrowserActivity browser = open(null).get();
        View bar = browser.findViewById(R.id.quick_visit_wrapper);
        String text = ((TextView) bar.findViewById(R.id.quick_visit_prefix)).getText().toString();
        // The bar's text is the quick-search prefix string followed by the clipboard text,
        // unchanged.
        assertTrue(text, text.startsWith(browser.getString(R.string.privacy_browsing_quick_search)));
        assertTrue(text, text.endsWith("cheap <b>flights</b>"));
        // After three seconds the bar is removed from the hierarchy, so both the lookup and its
        // parent are null.
        idle(3000);
        assertNull(browser.findViewById(R.id.quick_visit_wrapper));
        assertSame(null, bar.getParent());
    }
}
