/*
 * Walks the main browsing flows of BrowserActivity as the app starts it: launch from MainActivity
 * or a hot-URL intent, page-load feedback, URL search, the order of back presses, tabs, menus, the
 * homepage, history and bookmarks, analytics events and settings. Other activities are built with
 * Robolectric, and their results are handed back through receiveResult in place of the platform's
 * result delivery. Menus are driven by taking the latest PopupMenu and firing its item-click
 * listener with an item id.
 */
package com.zalvilor.android.browser;

import static com.ralrobex.spaceplus.browser.CleanStartApplication.events;
import static com.zalvilor.android.browser.BrowserTestSupport.loadPage;
import static com.zalvilor.android.browser.BrowserTestSupport.open;
import static com.zalvilor.android.browser.BrowserTestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.ralrobex.spaceplus.browser.MainActivity;
import com.zalvilor.android.browser.config.ClipboardQuickSearch;
import com.zalvilor.android.browser.config.majorRecommend.MajorBrowserDescActivity;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendManager;
import com.zalvilor.android.browser.config.observer.ValueObserver;
import com.zalvilor.android.browser.download.DownloadActivity;
import com.zalvilor.android.browser.homepages.HomepageView;
import com.zalvilor.android.browser.record.UrlRecorder;
import com.zalvilor.android.browser.util.PrefUtils;
import com.zalvilor.android.browser.video.JsInterfaceInject;
import com.zalvilor.android.browser.view.lock.HomeContainerScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The browsing jobs, through BrowserActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class BrowserJobsTest {

    @Test
    public void launcherAndHotUrlIntentsOpenTheBrowserAndLoadTheirUrl() {
        // A VIEW intent with a URL starts MainActivity, and its button then starts the browser
        // with an intent that carries that URL.
        Intent launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://start.example/"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The button id comes from another package's R class.
        main.get().findViewById(com.kwah.browser.privatebrowser.R.id.button).performClick();
        Intent toBrowser = shadowOf(main.get()).getNextStartedActivity();

        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, toBrowser).setup();
        BrowserActivity browser = c.get();
        // The URL loads straight into the page and the homepage stays gone; entry type is app, and
        // browser_open_type 20 is stored.
        assertTrue(browser.findViewById(R.id.custom_screen).isShown());
        assertTrue(browser.findViewById(R.id.tool_bar).isShown());
        assertEquals("https://start.example/", shadowOf(web(browser)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.homepage_container).getVisibility());
        assertEquals("app", BrowserActivity.entryType);
        assertEquals(20, PrefUtils.get("browser_open_type", 0));

        Intent hot = new Intent(browser, BrowserActivity.class).putExtra("from_hot_url", true)
                .putExtra("hot_url", "https://hot.example/story");
        // newIntent goes to the same instance. The hot_url extra is loaded when from_hot_url is
        // true.
        c.newIntent(hot); // singleTask: the open browser gets the hot URL
        assertEquals("https://hot.example/story", shadowOf(web(browser)).getLastLoadedUrl());

        // Opened without a URL, the browser shows the homepage and hides the main content.
        BrowserActivity plain = open(null).get();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.homepage_container).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void pageLoadDrivesToolbarMonitorAndHistory() {
        BrowserActivity browser = open("https://a.example/x").get();
        final List<Integer> visits = new ArrayList<>();
        // Both observers are registered on static members of WebPageMonitor rather than on this
        // activity.
        WebPageMonitor.addVisitCountObserver(new ValueObserver<Integer>() {
            @Override
            public void onChanged(Integer value) {
                visits.add(value);
            }
        });
        final int[] scrolled = {0};
        WebPageMonitor.scrollListeners.add(new WebPageMonitor.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                scrolled[0] = t;
            }
        });
        BaseWebView web = web(browser);
        ProgressBar progress = browser.findViewById(R.id.toolbar_progress);
        // The WebViewClient and chrome client callbacks are called directly, in the order of a
        // real load: started, progress, title, progress 100, finished.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/a/b", null);
        web.getWebChromeClient().onProgressChanged(web, 40);
        // Between start and finish the monitor reports loading, and the toolbar bar shows the last
        // progress, 40.
        assertTrue(WebPageMonitor.isLoading());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        web.getWebChromeClient().onReceivedTitle(web, "News A");
        assertEquals("News A", ((TextView) browser.findViewById(R.id.toolbar_title)).getText().toString());

        web.getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://news.example/a/b");
        assertFalse(WebPageMonitor.isLoading());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("https://news.example", WebPageMonitor.getCurrentOriginUrl());
        assertEquals(1, visits.size());
        assertEquals("https://news.example/a/b", UrlRecorder.getInstance().getHistory().get(0));
        // Scrolling the WebView reaches the static scroll listeners with the new top, 300.
        web.scrollTo(0, 300);
        assertEquals(300, scrolled[0]);
    }

    @Test
    public void typedTextComesBackFromUrlSearchAndIsLoadedAsSearch() {
        BrowserActivity browser = open("https://a.example/").get();
        // Tapping the title starts UrlSearchActivity for a result, with request code 7, the
        // current URL and incognito set to false.
        browser.findViewById(R.id.toolbar_title).performClick();
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        assertEquals("https://a.example/", request.intent.getStringExtra("url"));
        assertFalse(request.intent.getBooleanExtra("incognito", true));

        // The search activity is built from that same intent, so it sees the same extras.
        UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class, request.intent).setup().get();
        ((TextView) search.findViewById(R.id.url_search_input)).setText("privacy news");
        // Go with plain words finishes the search screen. The browser then receives that result
        // and loads a search URL with the text percent-encoded, the space becoming %20.
        search.findViewById(R.id.url_search_go).performClick();
        assertTrue(search.isFinishing());
        shadowOf(browser).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("https://www.google.com/search?q=privacy%20news", shadowOf(web(browser)).getLastLoadedUrl());
    }

    @Test
    public void backCollapsesBarThenHidesVideoThenClosesPopUpThenGoesBackThenHomepageThenFinishes() {
        BrowserActivity browser = open("https://a.example/1").get();
        loadPage(browser, "https://a.example/1");
        // Two history entries let one back step return to /1.
        shadowOf(web(browser)).pushEntryToHistory("https://a.example/1");
        shadowOf(web(browser)).pushEntryToHistory("https://a.example/2");
        BrowserUiBase ui = browser.getUi();
        com.zalvilor.android.browser.widget.SlideBottomLayout bar =
                browser.findViewById(R.id.privacy_browser_ad_slideLayout);
        // Each back press undoes one layer, innermost first: the expanded bar, the custom view,
        // the pop-up, the page history, the homepage, and then finish.
        bar.expand();
        final boolean[] hidden = {false};
        ui.showCustomView(new View(browser), 0, new android.webkit.WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });

        // The first back only collapses the bar, and the custom view is still shown.
        browser.onBackPressed();
        assertFalse(bar.isExpanded());
        assertTrue(ui.isCustomViewShown());
        browser.onBackPressed();
        assertTrue(hidden[0]);
        assertFalse(ui.isCustomViewShown());
        // a pop-up window (window.open) is closed first, and the page stays
        String page = web(browser).getOriginalUrl();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        msg.obj = web(browser).new WebViewTransport();
        // Opens a pop-up through onCreateWindow. The next back closes it and leaves the page URL
        // unchanged.
        assertTrue(web(browser).getWebChromeClient().onCreateWindow(web(browser), false, true, msg));
        browser.onBackPressed();
        assertNull(browser.getController().getCurrentTab().getSubViewContainer());
        assertEquals(page, web(browser).getOriginalUrl());
        // idle(0) runs pending main-looper work before the URL is checked.
        browser.onBackPressed();
        BrowserTestSupport.idle(0);
        assertEquals("https://a.example/1", web(browser).getOriginalUrl());
        // With no history left, back shows the homepage without finishing, and one more back
        // finishes.
        browser.onBackPressed();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.homepage_container).getVisibility());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void tabsOpenSwitchAndCloseFromTheToolbarAndStopAtTheMaximum() {
        BrowserActivity browser = open("https://a.example/").get();
        BrowserController controller = browser.getController();
        BrowserTab first = controller.getCurrentTab();
        // Item 1000 opens a second tab, which becomes current and shows the homepage. The first
        // tab's container leaves main_content, and the counter reads 2.
        tabsMenu(browser, 1000); // new tab
        BrowserTab second = controller.getCurrentTab();
        assertNotSame(first, second);
        assertSame(second.getWebView(), controller.getCurrentTopWebView());
        View mainContent = browser.findViewById(R.id.main_content);
        assertSame(mainContent, second.getViewContainer().getParent());
        assertEquals(null, first.getViewContainer().getParent());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.homepage_container).getVisibility());
        assertEquals("2", ((TextView) browser.findViewById(R.id.toolbar_tabs)).getText().toString());

        // Item 0 switches to the first tab: its container is attached again and its WebView sits
        // in webview_wrapper.
        tabsMenu(browser, 0); // the first tab
        assertSame(mainContent, first.getViewContainer().getParent());
        assertSame(first.getWebView().getParent(), first.getViewContainer().findViewById(R.id.webview_wrapper));
        assertEquals(View.VISIBLE, mainContent.getVisibility());
        // Closing the current tab makes the remaining one current, leaving a single tab.
        tabsMenu(browser, 1002); // close it
        assertSame(second, controller.getCurrentTab());
        assertEquals(1, controller.getTabManager().getTabs().size());

        // Calling openNewTab from 1 up to MAX_TABS - 1 fills exactly MAX_TABS with no toast; if
        // MAX_TABS were 8, seven more tabs would join the one left.
        for (int i = 1; i < TabManager.MAX_TABS; i++) {
            browser.getUi().openNewTab();
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A further new-tab request keeps the count at MAX_TABS and shows max_tabs_warning.
        tabsMenu(browser, 1000);
        assertEquals(TabManager.MAX_TABS, controller.getTabManager().getTabs().size());
        assertEquals(browser.getString(R.string.max_tabs_warning), ShadowToast.getTextOfLatestToast());
    }

    private static void tabsMenu(BrowserActivity browser, int itemId) {
        menu(browser, R.id.toolbar_tabs, itemId);
    }

    /**
     * Clicks the toolbar button, takes the PopupMenu it opened and fires the listener with the
     * item for itemId; an unknown id makes findItem return null, and the listener gets that null.
     */
    private static void menu(BrowserActivity browser, int button, int itemId) {
        browser.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void moreMenuOpensDownloadsAndMajorBrowserAndTogglesQuickSearch() {
        BrowserActivity browser = open("https://a.example/").get();
        // Item 1003 starts DownloadActivity.
        menu(browser, R.id.toolbar_more, 1003);
        assertEquals(DownloadActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        boolean quick = ClipboardQuickSearch.isEnabled();
        // Item 1005 flips the quick-search flag, and at that point the major-browser menu is
        // pending. Item 1004 clears it and starts MajorBrowserDescActivity.
        menu(browser, R.id.toolbar_more, 1005);
        assertEquals(!quick, ClipboardQuickSearch.isEnabled());
        assertTrue(MajorRecommendManager.isMenuPending());
        menu(browser, R.id.toolbar_more, 1004);
        assertFalse(MajorRecommendManager.isMenuPending());
        assertEquals(MajorBrowserDescActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homepageSiteTapLoadsItInTheCurrentTab() {
        BrowserActivity browser = open(null).get();
        // The homepage sits in a HomeContainerScrollView. Tapping its second child loads that site
        // in the current tab, hides the homepage and shows back_home.
        assertTrue(browser.findViewById(R.id.homepage_scrollview) instanceof HomeContainerScrollView);
        HomepageView homepage = browser.findViewById(R.id.homepage_view);
        homepage.getChildAt(1).performClick();
        assertEquals("https://www.wikipedia.org", shadowOf(web(browser)).getLastLoadedUrl());
        assertEquals(View.GONE, browser.findViewById(R.id.homepage_container).getVisibility());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.back_home).getVisibility());
    }

    @Test
    public void historyAndBookmarksComeBackFromComboView() {
        BrowserActivity browser = open("https://a.example/").get();
        loadPage(browser, "https://a.example/");
        loadPage(browser, "https://b.example/");
        // The history button starts ComboViewActivity for a result, with request code 1, the
        // History view, the history button id and the current URL.
        browser.findViewById(R.id.toolbar_history).performClick();
        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals("History", request.intent.getStringExtra("initial_view"));
        assertEquals(R.id.history_button_id, request.intent.getIntExtra("menu_id", 0));
        assertEquals("https://b.example/", request.intent.getStringExtra("url"));

        ComboViewActivity combo = Robolectric.buildActivity(ComboViewActivity.class, request.intent).setup().get();
        ListView list = combo.findViewById(R.id.combo_list);
        // Two visited pages give two history rows.
        assertEquals(2, list.getAdapter().getCount());
        // Bookmarking the current page disables the add button, and the bookmarks list then holds
        // that one row.
        combo.findViewById(R.id.combo_add_bookmark).performClick();
        assertFalse(combo.findViewById(R.id.combo_add_bookmark).isEnabled());
        combo.findViewById(R.id.bookmarks_button_id).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Picking the row sets RESULT_OK. The WebView is first moved to about:blank, so the last
        // loaded URL shows that the result was applied.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(combo).getResultCode());
        web(browser).loadUrl("about:blank");
        shadowOf(browser).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(combo).getResultIntent());
        assertEquals("https://b.example/", shadowOf(web(browser)).getLastLoadedUrl());
    }

    @Test
    public void pageViewsAndActionsReachTheAnalyticsLogger() {
        // Launched with explicit entry, more_feature and browser_open_type extras, the browser
        // reports space_privatebrowsing with entry=app and action=2.
        Intent launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://a.example/"))
                .putExtra("entry", "app").putExtra("more_feature", 2).putExtra("browser_open_type", 20);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, launch).setup().get();
        assertTrue(events("space_privatebrowsing", "entry=app", "action=2") > 0);
        loadPage(browser, "https://a.example/");
        // Page events chain: the first page has entry=4, and the next page has the previous page's
        // code, e003, as its entry.
        assertTrue(events("space_page", "entry=4", "page=e003") > 0);
        loadPage(browser, "https://b.example/");
        assertTrue(events("space_page", "entry=e003", "page=e003") > 0);
        // Deleting the ad bar logs entry1=e026 with action=3.
        browser.findViewById(R.id.privacy_browser_ad_delete).performClick();
        assertTrue(events("space_privatebrowsing", "entry1=e026", "action=3") > 0);
    }

    @Test
    public void statusBarBindingAndPrivateModeFollowTheSettings() {
        // commit() writes synchronously, so the setting is in place before the activity reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putBoolean("show_status_bar", false).commit();
        ActivityController<BrowserActivity> c = open("https://a.example/");
        BrowserActivity browser = c.get();
        // With show_status_bar false the window is fullscreen, and a normal tab's WebView gets the
        // JsInterfaceInject interface.
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(shadowOf(web(browser)).getJavascriptInterface(JsInterfaceInject.NAME) instanceof JsInterfaceInject);

        BaseWebView normal = web(browser);
        // openNewTab(true) opens a private tab; after it, neither the earlier WebView nor the new
        // one has the interface.
        browser.getController().openNewTab(true);
        assertEquals(null, shadowOf(normal).getJavascriptInterface(JsInterfaceInject.NAME));
        assertEquals(null, shadowOf(web(browser)).getJavascriptInterface(JsInterfaceInject.NAME));
        // From the private tab, the URL search starts with incognito set to true.
        browser.findViewById(R.id.toolbar_title).performClick();
        assertTrue(shadowOf(browser).getNextStartedActivity().getBooleanExtra("incognito", false));
    }
}

