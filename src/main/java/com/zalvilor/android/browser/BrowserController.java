/*
 * Sits between the activity, the tabs and the UI. BrowserTab's WebView clients call the
 * package-private on* methods, which update the UI and, for the foreground tab only,
 * WebPageMonitor. Tabs are created, switched and closed through TabManager, whose current tab is
 * the one the UI shows. Closing the last tab opens a fresh one, so after start there is always a
 * current tab. The ui field is only set through setUi and is used by nearly every method, so it
 * must be set before start. Bars hide on downward content scroll and show again on upward scroll
 * or on the homepage, and each change is reported once to the optional EntryVisibilityListener.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalvilor.android.browser.download.DownloadController;
import com.zalvilor.android.browser.download.DownloadNotifier;
import com.zalvilor.android.browser.search.SearchEngineManager;
import com.zalvilor.android.browser.widget.BrowserWebView;

import java.util.List;

/**
 * Drives the browser: tabs, loads, the homepage and the WebView client events, which it hands on
 * to the UI's hooks and to WebPageMonitor.
 */
public class BrowserController implements UiController {
    public interface WebviewScrollerListener {
        void refresh();
    }

    public interface EntryVisibilityListener {
        void onHide();

        void onShow();

        void onShowAgain();
    }

    private final Activity activity;
    private final TabManager tabManager = new TabManager();
    private final NavigationState navigationState;
    private BrowserUiBase ui;
    private EntryVisibilityListener entryVisibilityListener;
    /**
     * This holds the last bar state that was reported. setChromeHidden compares against it, so a
     * run of scroll events in one direction reports only once.
     */
    private boolean chromeHidden;
    /**
     * Guards hideCustomView against re-entry while the UI is tearing the custom view down.
     */
    private boolean hidingCustomView;

    public BrowserController(Activity activity) {
        this.activity = activity;
        navigationState = new NavigationState(activity);
    }

    /** After the UI is built: the first tab, then url in it, or the homepage when url is null. */
    public void start(String url) {
        // refresh shows the bars with again true, so the listener hears onShowAgain rather than
        // onShow.
        ui.setWebviewScrollerListener(new WebviewScrollerListener() {
            @Override
            public void refresh() {
                setChromeHidden(false, true);
            }
        });
        // A new tab starts as a native page, so switching to it calls onHomepageShown before any
        // URL loads.
        openNewTab(false);
        if (url != null) {
            loadUrl(getCurrentTab(), url);
        }
    }

    /** Text to URL: a URL with a scheme stays, "www…" and host names get http://, the rest is searched. */
    static String toUrl(String text) {
        String t = text.trim();
        // Inner whitespace sends the text to search even when the rest looks like a URL.
        if (!t.matches(".*\\s.*")) {
            if (t.contains("://") || t.startsWith("about:")) {
                return t;
            }
            if (t.startsWith("www.") || Patterns.WEB_URL.matcher(t).matches()) {
                return "http://" + t;
            }
        }
        return SearchEngineManager.getSearchUrl(t);
    }

    public void setEntryVisibilityListener(EntryVisibilityListener listener) {
        entryVisibilityListener = listener;
    }

    @Override
    public NavigationState getNavigationState() {
        return navigationState;
    }

    @Override
    public void setUi(BrowserUiBase ui) {
        this.ui = ui;
    }

    @Override
    public BrowserUiBase getUi() {
        return ui;
    }

    @Override
    public TabManager getTabManager() {
        return tabManager;
    }

    @Override
    public BrowserTab getCurrentTab() {
        return tabManager.getCurrentTab();
    }

    @Override
    public void loadUrl(BrowserTab tab, String urlOrText) {
        // null, empty or whitespace-only text does nothing. isEmpty handles null, so trim is only
        // reached on a non-null string.
        if (TextUtils.isEmpty(urlOrText) || TextUtils.isEmpty(urlOrText.trim())) {
            return;
        }
        String url = toUrl(urlOrText);
        // Loading takes the tab off the homepage. The UI hides the homepage only when this tab is
        // the one on screen.
        if (tab.isNativePage()) {
            tab.setNativePage(false);
            if (tab == getCurrentTab()) {
                ui.onHomepageHidden();
            }
        }
        tab.loadUrl(url);
        // The UI receives the converted URL, not the text that was typed.
        ui.onUrlChanged(url);
    }

    @Override
    public void hideCustomView() {
        // onCustomViewHidden, called by the UI's teardown, may come back here through onHideCustomView
        if (!hidingCustomView && ui.isCustomViewShown()) {
            hidingCustomView = true;
            try {
                // The finally resets the guard even when hiding throws, so later calls are not
                // blocked.
                ui.hideCustomView();
            } finally {
                hidingCustomView = false;
            }
        }
    }

    @Override
    public void updateMenuState() {
        ui.refreshToolbar();
    }

    @Override
    public BrowserWebView getCurrentTopWebView() {
        BrowserTab tab = getCurrentTab();
        // Null before the first tab exists.
        return tab == null ? null : tab.getWebView();
    }

    @Override
    public void onTabAttached(BrowserTab tab) {
        tab.resume();
    }

    @Override
    public void onMainViewRemoved() {
        ui.refreshToolbar();
    }

    @Override
    public void onTabDetached(BrowserTab tab) {
        tab.pause();
    }

    @Override
    public void openNewTab() {
        openNewTab(false);
    }

    @Override
    public void openNewTab(boolean privateBrowsing) {
        BrowserTab tab = tabManager.createTab(activity, this, privateBrowsing);
        // A null tab means TabManager made none. The warning shows and the current tab stays as it
        // was.
        if (tab == null) {
            ui.showMaxTabsWarning();
            return;
        }
        // The switch comes before onTabsChanged so the UI already sees the new tab as current when
        // it redraws the list.
        switchToTab(tab);
        ui.onTabsChanged(tabManager.getTabs());
    }

    @Override
    public void switchToTab(BrowserTab tab) {
        BrowserTab old = getCurrentTab();
        // The old tab is paused only when it differs, so switching to the current tab just
        // re-applies its UI state.
        if (old != null && old != tab) {
            ui.pauseTab(old);
            old.setInForeground(false);
        }
        tabManager.setCurrentTab(tab);
        tab.setInForeground(true);
        ui.switchToTab(tab);
        // Private mode and homepage visibility are re-applied on every switch, because they belong
        // to each tab.
        ui.setPrivateMode(tab.isPrivateBrowsingEnabled());
        if (tab.isNativePage()) {
            ui.onHomepageShown();
        } else {
            ui.onHomepageHidden();
        }
    }

    @Override
    public void closeTab(BrowserTab tab) {
        // Whether the tab was current is captured before removal changes TabManager's state.
        boolean current = tab == getCurrentTab();
        // The pop-up goes first so its WebView is destroyed while the tab still holds it. The
        // tab's own WebView is destroyed only after the UI has dropped it.
        dismissSubWindow(tab);
        ui.removeTab(tab);
        ui.unregisterJsInterface(tab);
        tabManager.removeTab(tab);
        tab.destroy();
        ui.onTabClosed(tab);
        List<BrowserTab> tabs = tabManager.getTabs();
        if (tabs.isEmpty()) {
            // Closing the last tab opens a new private-off tab, which also switches to it and
            // notifies the list.
            openNewTab(false);
        } else {
            if (current) {
                // The last tab in the list becomes current. Closing a background tab leaves the
                // current tab alone.
                switchToTab(tabs.get(tabs.size() - 1));
            }
            ui.onTabsChanged(tabs);
        }
    }

    @Override
    public void showHomepage() {
        // again is true, so the listener hears onShowAgain when the bars were hidden.
        getCurrentTab().setNativePage(true);
        setChromeHidden(false, true);
        ui.onHomepageShown();
    }

    @Override
    public void onContentScroll(int dy) {
        BrowserTab tab = getCurrentTab();
        // The homepage never hides the bars, and dy 0 changes nothing. For example, dy 12 hides
        // the bars and dy -5 shows them with onShow.
        if (!tab.isNativePage() && dy != 0) {
            setChromeHidden(dy > 0, false);
        }
    }

    private void setChromeHidden(boolean hidden, boolean again) {
        // Nothing is reported when the state is unchanged. again matters only when showing.
        if (hidden == chromeHidden) {
            return;
        }
        chromeHidden = hidden;
        ui.onToolbarVisibility(!hidden);
        if (entryVisibilityListener != null) {
            if (hidden) {
                entryVisibilityListener.onHide();
            } else if (again) {
                entryVisibilityListener.onShowAgain();
            } else {
                entryVisibilityListener.onShow();
            }
        }
    }

    /**
     * BACK: the UI first (ad bar, custom view), then the tab's pop-up window, then the tab's
     * history, then the homepage. False when the homepage already shows, so the activity finishes.
     */
    public boolean onBackPressed() {
        if (ui.onBackPressed()) {
            return true;
        }
        BrowserTab tab = getCurrentTab();
        // An open pop-up closes before the homepage check, so BACK dismisses it even over the
        // homepage.
        if (tab.getSubViewContainer() != null) {
            dismissSubWindow(tab);
            return true;
        }
        if (tab.isNativePage()) {
            return false;
        }
        if (tab.canGoBack()) {
            tab.goBack();
        } else {
            showHomepage();
        }
        return true;
    }

    public void onResume() {
        getCurrentTab().resume();
    }

    public void onPause() {
        // Only the current tab is paused on activity pause, through the UI. onResume resumes that
        // same tab directly.
        ui.pauseTab(getCurrentTab());
    }

    public void onDestroy() {
        // Destroys every tab's WebViews but leaves the tabs in TabManager.
        for (BrowserTab tab : tabManager.getTabs()) {
            tab.destroy();
        }
    }

    void onPageStarted(BrowserTab tab, String url) {
        // Only the foreground tab's loads reach WebPageMonitor, so background pages do not count
        // as visits.
        if (tab.inForeground()) {
            WebPageMonitor.onPageStarted(url);
        }
        // false means no console is created here. One that exists from earlier errors is cleared
        // for the new page.
        ErrorConsoleView console = tab.getErrorConsole(false);
        if (console != null) {
            console.clearErrorMessages();
            ui.updateErrorConsole(tab, false);
        }
        ui.onTabLoading(tab);
        ui.onPageLoadStarted(tab);
        ui.updateProgress(tab);
    }

    void onPageFinished(BrowserTab tab, String url) {
        if (tab.inForeground()) {
            WebPageMonitor.onPageFinished(url);
        }
        ui.onPageLoadFinished(tab);
    }

    void onProgressChanged(BrowserTab tab) {
        ui.updateProgress(tab);
        // updateProgress runs on every change. onTabLoadFinished runs only at 100 and above.
        if (tab.getProgress() >= 100) {
            ui.onTabLoadFinished(tab);
        }
    }

    void onReceivedTitle(BrowserTab tab) {
        // Titles of background tabs are stored on the tab but not shown.
        if (tab.inForeground()) {
            ui.getToolBar().setUrlTitle(tab);
        }
    }

    void onConsoleError(BrowserTab tab) {
        ui.updateErrorConsole(tab, true);
    }

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The orientation the activity requests at this moment goes along with the view.
        ui.showCustomView(view, activity.getRequestedOrientation(), callback);
    }

    /** window.open: the pop-up WebView goes into browser_subwindow over the tab's page. */
    boolean onCreateWindow(BrowserTab tab, Message resultMsg) {
        // An earlier pop-up is dismissed first, so a tab holds at most one.
        dismissSubWindow(tab);
        BrowserWebView sub = tab.createSubWindowView();
        ui.addSubwindow(tab, sub);
        ui.addMainView(tab.getSubViewContainer());
        // By the WebChromeClient contract, the new WebView is set on the transport carried in
        // resultMsg and the message is sent. Returning true tells WebView that a window was
        // created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(sub.getBaseWebView());
        resultMsg.sendToTarget();
        return true;
    }

    void dismissSubWindow(BrowserTab tab) {
        View container = tab.getSubViewContainer();
        // A null container means no pop-up is open. Clearing both fields lets getTopWindow fall
        // back to the tab's WebView.
        if (container != null) {
            ui.removeMainView(container);
            tab.getSubWebView().getBaseWebView().destroy();
            tab.setSubWebView(null);
            tab.setSubViewContainer(null);
        }
    }

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype) {
        try {
            // DownloadManager.Request throws IllegalArgumentException for URIs that are not http
            // or https. Those downloads are dropped after printing the stack trace.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.addRequestHeader("User-Agent", userAgent);
            // The page's cookies go with the request so downloads that need the site's session
            // still work.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                request.addRequestHeader("Cookie", cookie);
            }
            DownloadController.getInstance().downloadWithName(activity, request, url, contentDisposition, mimetype);
            DownloadNotifier.getInstance().notifyDownloadStarted(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
