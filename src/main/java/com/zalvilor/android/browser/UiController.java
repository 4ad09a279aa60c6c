/*
 * Lists what the browser UI pieces call back into: navigation state, the tab manager and current
 * tab, the active UI, URL loading, tab attach, detach, open, switch and close, the homepage, and
 * content scroll notifications. ToolBar, WebViewBinder and PhoneUi reach tabs and the UI only
 * through this interface.
 */
package com.zalvilor.android.browser;

import com.zalvilor.android.browser.widget.BrowserWebView;

/**
 * What the browser screen, its toolbar and its layouts ask of the controller.
 */
public interface UiController {

    NavigationState getNavigationState();

    /** Called from the UI's constructor, before its views exist: only stores the UI. */
    void setUi(BrowserUiBase ui);

    BrowserUiBase getUi();

    TabManager getTabManager();

    BrowserTab getCurrentTab();

    /** Plain text becomes a search, "www…" and bare host names get http://. */
    void loadUrl(BrowserTab tab, String urlOrText);

    void hideCustomView();

    void updateMenuState();

    /** The current tab's own WebView. */
    BrowserWebView getCurrentTopWebView();

    void onTabAttached(BrowserTab tab);

    void onMainViewRemoved();

    void onTabDetached(BrowserTab tab);

    void openNewTab();

    void openNewTab(boolean privateBrowsing);

    void switchToTab(BrowserTab tab);

    void closeTab(BrowserTab tab);

    void showHomepage();

    /** dy > 0: the content is scrolled further down. */
    void onContentScroll(int dy);
}
