/*
 * Covers the extras of BrowserActivity's page screen: the bottom ad bar, the bar behind
 * SWITCH_FACEBOOK_BAR, the gift view's timing, the clipboard quick-visit bar, fullscreen video,
 * pop-up subwindows and the error console. Tests open the activity through BrowserTestSupport,
 * wait for fetched pages with await and cached, and move main-looper time with idle. Some tests
 * set the local hour, so the default time zone is captured for each test instance and restored
 * after each test.
 */
package com.zalvilor.android.browser;

import static com.ralrobex.spaceplus.browser.CleanStartApplication.events;
import static com.zalvilor.android.browser.BrowserTestSupport.await;
import static com.zalvilor.android.browser.BrowserTestSupport.cached;
import static com.zalvilor.android.browser.BrowserTestSupport.clip;
import static com.zalvilor.android.browser.BrowserTestSupport.idle;
import static com.zalvilor.android.browser.BrowserTestSupport.loadPage;
import static com.zalvilor.android.browser.BrowserTestSupport.open;
import static com.zalvilor.android.browser.BrowserTestSupport.setLocalHour;
import static com.zalvilor.android.browser.BrowserTestSupport.touchHandle;
import static com.zalvilor.android.browser.BrowserTestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.zalvilor.android.adsdk.ads.util.PrefsUtil;
import com.zalvilor.android.browser.advertisement.dynamic.DynamicGiftView;
import com.zalvilor.android.browser.util.AdSwitchUtil;
import com.zalvilor.android.browser.video.JsInterfaceInject;
import com.zalvilor.android.browser.widget.BrowserWebView;
import com.zalvilor.android.browser.widget.SlideBottomLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The page extras of the browser screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class BrowserExtrasTest {
    /**
     * Captured when JUnit creates the instance, which happens afresh for every test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void privacyAdBarShowsAfterAPageSlidesSwapsAClickedAdAndComesBackTwoPagesAfterDelete() throws Exception {
        // Set before opening, so everything the activity starts already sees noon.
        setLocalHour(12);
        ActivityController<BrowserActivity> c = open("https://a.example/");
        BrowserActivity browser = c.get();
        // Blocks until cached(19, 20, 21) holds, so the page load below comes after those fetches.
        await("pages 19-21", cached(19, 20, 21));
        SlideBottomLayout bar = browser.findViewById(R.id.privacy_browser_ad_slideLayout);
        ViewGroup ads = browser.findViewById(R.id.layout_ad_privacy_browser);
        loadPage(browser, "https://a.example/");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Once the bar shows, its list holds three ad views.
        assertEquals(3, ads.getChildCount());
        // The content area is 55% of the screen height, truncated to an int; a screen 800 px high
        // gives 440.
        assertEquals((int) (browser.getResources().getDisplayMetrics().heightPixels * 0.55),
                browser.findViewById(R.id.privacy_browser_ad_content_layout).getLayoutParams().height);

        // 100 ms of looper time lets pending layout run before the handle is touched.
        idle(100); // layout
        View delete = browser.findViewById(R.id.privacy_browser_ad_delete);
        // Dragging the handle by -200 expands the bar, shows delete and switches the handle to the
        // up drawable. A touch at 0 collapses it and hides delete again.
        touchHandle(bar, -200);
        assertTrue(bar.isExpanded());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(R.drawable.privacy_brower_bottom_ad_up,
                shadowOf(browser.findViewById(R.id.privacy_browser_ad_handle_up).getBackground()).getCreatedFromResId());
        touchHandle(bar, 0);
        assertFalse(bar.isExpanded());
        assertEquals(View.GONE, delete.getVisibility());

        // Clicking an ad fetches page 19 again, and after pause and resume the first slot holds a
        // different view.
        View clicked = ads.getChildAt(0);
        clicked.performClick();
        await("page 19 again", cached(19));
        c.pause().resume();
        assertNotSame(clicked, ads.getChildAt(0));

        // Delete hides the bar. It stays hidden on the next page and shows again on the page
        // after, two loads later.
        delete.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        await("page 19", cached(19));
        loadPage(browser, "https://b.example/");
        assertEquals(View.GONE, bar.getVisibility());
        loadPage(browser, "https://c.example/");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void facebookBarShowsOnSuccessFillsOnFirstHandleTouchAndDeleteHidesIt() throws Exception {
        setLocalHour(12);
        // The switch is stored under adSwitch before the activity opens, so the activity reads it
        // at start.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "adSwitch", AdSwitchUtil.SWITCH_FACEBOOK_BAR);
        BrowserActivity browser = open("https://a.example/").get();
        final View bar = browser.findViewById(R.id.privacy_browser_facebook_slideLayout);
        ViewGroup ad = browser.findViewById(R.id.layout_facebook_privacy_browser);
        loadPage(browser, "https://a.example/");
        // The bar turns visible asynchronously, so its visibility is polled rather than asserted
        // once.
        await("facebook bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getVisibility() == View.VISIBLE;
            }
        });
        await("page 26", cached(26));
        // The bar is shown empty; its single ad view is added only on the first touch of the
        // handle.
        assertEquals(0, ad.getChildCount());
        idle(100);
        touchHandle(bar, 0);
        assertEquals(1, ad.getChildCount());
        // Delete hides this bar, and the regular ad bar stays gone too.
        browser.findViewById(R.id.privacy_browser_facebook_delete).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.privacy_browser_ad_slideLayout).getVisibility());
    }

    @Test
    public void giftStopsWhilePausedAndShowsTheInterstitialOnceBetweenItsMinAndMaxTime() throws Exception {
        setLocalHour(12);
        ActivityController<BrowserActivity> c = open("https://a.example/");
        DynamicGiftView gift = c.get().findViewById(R.id.private_browser_ad_dynamicgifview);
        // Opening the activity already reports action=30 at least once.
        assertTrue(events("space_privatebrowsing", "action=30") > 0);
        // Waits for the interstitial's fetch (24) before pausing.
        await("interstitial", cached(24));
        c.pause();
        // While paused, a full max show time of looper time leaves the gift visible, so its timer
        // does not run.
        idle(gift.getMaxShowTime() * 1000);
        assertEquals(View.VISIBLE, gift.getVisibility());
        c.resume();
        // After resume the gift stays visible through each second below the min show time and is
        // gone one second later. With a min of 5 it is visible at 1 to 4 s and gone at 5 s.
        for (int second = 1; second < gift.getMinShowTime(); second++) {
            idle(1000);
            assertEquals(View.VISIBLE, gift.getVisibility());
        }
        idle(1000);
        assertEquals(View.GONE, gift.getVisibility());
    }

    @Test
    public void quickVisitBarShowsFromTheSecondUseOnceADayAndLoadsTheClip() {
        clip("www.example.com");
        ActivityController<BrowserActivity> first = open(null);
        // The first open shows no bar, and that activity is fully destroyed before the second
        // open.
        assertNull(first.get().findViewById(R.id.quick_visit_wrapper));
        first.pause().stop().destroy();

        BrowserActivity second = open(null).get();
        View bar = second.findViewById(R.id.quick_visit_wrapper);
        // On the second open the bar sits directly inside homepage_container. Its text is the
        // quick-visit prefix string followed by the clip.
        assertSame(second.findViewById(R.id.homepage_container), bar.getParent());
        String text = ((TextView) bar.findViewById(R.id.quick_visit_prefix)).getText().toString();
        assertTrue(text, text.startsWith(second.getString(R.string.privacy_browsing_quick_visit)) && text.endsWith("www.example.com"));
        bar.performClick();
        assertEquals("http://www.example.com", shadowOf(web(second)).getLastLoadedUrl());
        assertNull(second.findViewById(R.id.quick_visit_wrapper));
        assertTrue(events("space_page", "page=e001", "content=24") > 0);

        // A third open on the same day shows no bar.
        assertNull(open(null).get().findViewById(R.id.quick_visit_wrapper));
    }

    @Test
    public void fullscreenVideoIsLockableDrivesThePageVideoAndRestoresThePage() {
        BrowserActivity browser = open("https://video.example/").get();
        BaseWebView web = web(browser);
        View video = new View(browser);
        final int[] hidden = {0};
        // onShowCustomView puts the video into a layer that is added to the decor view, and turns
        // on landscape and fullscreen.
        web.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
            }
        });
        ViewGroup layer = (ViewGroup) video.getParent();
        assertSame(browser.getWindow().getDecorView(), layer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        TextView play = layer.findViewById(R.id.video_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Play evaluates TOGGLE_SCRIPT in the page. The page's state callback with false relabels
        // the button to video_play once idle(0) runs.
        play.performClick();
        assertEquals(JsInterfaceInject.TOGGLE_SCRIPT, shadowOf(web).getLastEvaluatedJavascript());
        ((JsInterfaceInject) shadowOf(web).getJavascriptInterface(JsInterfaceInject.NAME)).onStateChanged(false);
        idle(0);
        assertEquals(browser.getString(R.string.video_play), play.getText().toString());
        // A download started by the page while the video is shown makes video_notice visible.
        shadowOf(web).getDownloadListener().onDownloadStart("https://video.example/v.mp4", "UA",
                "attachment; filename=v.mp4", "video/mp4", 10); // the page's download reaches the notifier
        assertEquals(View.VISIBLE, layer.findViewById(R.id.video_notice).getVisibility());

        // While locked, back is consumed both as a key event sent to the layer and through the
        // activity, and the video stays up.
        layer.findViewById(R.id.video_lock).performClick();
        assertTrue(layer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(browser.getUi().isCustomViewShown());
        // Once unlocked, back leaves fullscreen: it detaches the layer, calls onCustomViewHidden
        // once, restores portrait and shows the WebView again.
        layer.findViewById(R.id.video_lock).performClick();
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(browser.getUi().isCustomViewShown());
        assertNull(layer.getParent());
        assertEquals(1, hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
        assertEquals(View.VISIBLE, web(browser).getVisibility());
    }

    @Test
    public void popUpWindowOpensInASubwindowAndItsCloseButtonClosesIt() {
        BrowserActivity browser = open("https://a.example/").get();
        BaseWebView web = web(browser);
        // The Message carries a WebViewTransport, which the chrome client fills with the new
        // WebView, as onCreateWindow requires.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = web.new WebViewTransport();
        msg.obj = transport;
        // Not a dialog, and opened by a user gesture.
        assertTrue(web.getWebChromeClient().onCreateWindow(web, false, true, msg));

        BaseWebView popup = (BaseWebView) transport.getWebView();
        // The pop-up lives in the tab's subview container: a BrowserWebView wraps it inside
        // inner_container, and the container is added to main_content.
        View container = browser.getController().getCurrentTab().getSubViewContainer();
        assertSame(browser.findViewById(R.id.main_content), container.getParent());
        assertSame(container.findViewById(R.id.inner_container), ((BrowserWebView) popup.getParent()).getParent());
        // Close detaches the container and clears the tab's sub WebView.
        container.findViewById(R.id.subwindow_close).performClick();
        assertNull(container.getParent());
        assertNull(browser.getController().getCurrentTab().getSubWebView());
    }

    @Test
    public void errorConsoleShowsTheTabsErrorCountUntilTheNextPage() {
        BrowserActivity browser = open("https://a.example/").get();
        BaseWebView web = web(browser);
        // One ERROR and one LOG message are sent; only the ERROR is counted, so the count and the
        // header both show 1.
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "https://a.example/app.js", 12,
                ConsoleMessage.MessageLevel.ERROR));
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("hint", "https://a.example/app.js", 13,
                ConsoleMessage.MessageLevel.LOG));
        ViewGroup area = browser.findViewById(R.id.error_console);
        ErrorConsoleView console = (ErrorConsoleView) area.getChildAt(0);
        assertEquals(View.VISIBLE, console.getVisibility());
        assertEquals(1, console.getErrorCount());
        assertEquals(browser.getString(R.string.error_console_header, 1), ((TextView) console.getChildAt(0)).getText().toString());

        // Loading another page removes the console view entirely.
        loadPage(browser, "https://b.example/");
        assertEquals(0, area.getChildCount());
    }
}
