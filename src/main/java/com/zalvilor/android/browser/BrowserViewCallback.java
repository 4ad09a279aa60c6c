/*
 * Declares the calls made on the browser screen, from lifecycle and key forwarding to tab views,
 * pop-up windows, full-screen custom views, menus and homepage visibility. The controller calls
 * the tab methods after it has already updated TabManager and the tab, so an implementation reads
 * the new state.
 */
package com.zalvilor.android.browser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;

import com.zalvilor.android.browser.video.JsInterfaceInject;
import com.zalvilor.android.browser.widget.BrowserWebView;

import java.util.List;

/**
 * What the controller and the activity call on the browser screen.
 */
public interface BrowserViewCallback {

    /** VIEW_NATIVE_PAGER: the homepage shows; VIEW_WEBVIEW: a web page shows. */
    enum ViewMode { VIEW_HIDE_NATIVE_PAGER, VIEW_NATIVE_PAGER, VIEW_WEBVIEW }

    /**
     * The names are what ComboViewActivity compares initial_view against, so "History" opens the
     * history list.
     */
    enum ComboViewType { Bookmarks, History }

    View getScrollLayout();

    void onPause();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Returns true when the UI used BACK itself. The controller then stops there.
     */
    boolean onBackPressed();

    /**
     * visible is the opposite of the controller's hidden state.
     */
    void onToolbarVisibility(boolean visible);

    boolean isInteractive();

    void setPrivateMode(boolean privateMode);

    void onTabFocused(BrowserTab tab);

    void updateProgress(BrowserTab tab);

    /**
     * Called for the outgoing tab on a switch and for the current tab when the activity pauses.
     */
    void pauseTab(BrowserTab tab);

    void onTabLoading(BrowserTab tab);

    boolean onDrawerOpened();

    void onTabClosed(BrowserTab browserTab);

    void switchToTab(BrowserTab tab);

    /**
     * Receives TabManager's list after a tab is created or closed.
     */
    void onTabsChanged(List<BrowserTab> tabs);

    void removeTab(BrowserTab tab);

    void onTabHidden(BrowserTab tab);

    void onTabShown(BrowserTab tab);

    void prepareTabView(BrowserTab tab, BrowserWebView webView);

    /**
     * onCreateWindow calls this before it adds the tab's sub container as a main view.
     */
    void addSubwindow(BrowserTab tab, BrowserWebView webView);

    void removeMainView(View v);

    void addMainView(View v);

    void openComboView(ComboViewType initialView, Bundle extras);

    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    /**
     * The controller checks this before asking hideCustomView.
     */
    boolean isCustomViewShown();

    boolean isCustomViewHidden();

    /**
     * The controller passes true after an error is added, and false after the console is cleared
     * on a page start.
     */
    void updateErrorConsole(BrowserTab tab, boolean isGood);

    Bitmap getDefaultVideoPoster();

    View getVideoLoadingView();

    void showMaxTabsWarning();

    void onPrepareTabMenu(BrowserTab current, Menu menu);

    void onKeyboardVisibility(boolean visible);

    void onShowMenu();

    void onHideMenu();

    void onDrawerClosed(boolean viewChanged);

    void onFullscreenToggled(boolean activate);

    boolean onCreateMenu(Menu menu);

    void onMenuClosed(Menu menu);

    boolean onMenuItemSelected(MenuItem menuItem);

    void onMenuVisibility(Menu menu, boolean visible);

    void onOptionsMenuChanged(boolean hasDefaultMenu);

    void onSearchStarted();

    void onSearchEnded();

    void onPrivacyToggled(boolean privacy);

    boolean isSwitchingTab();

    /**
     * Receives the converted URL that is loading.
     */
    void onUrlChanged(String url);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void registerJsInterface(JsInterfaceInject jsInterface, boolean canOverwrite);

    void unregisterJsInterface(BrowserTab tab);

    void openUrlSearch(String url);

    void onHomepageShown();

    void onDestroy();

    void onHomepageHidden();

    /**
     * The listener's refresh makes the bars show again.
     */
    void setWebviewScrollerListener(BrowserController.WebviewScrollerListener listener);
}
