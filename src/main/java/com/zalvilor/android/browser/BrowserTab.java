/*
 * Wraps one BrowserWebView with JavaScript, DOM storage and multi-window support, and installs
 * clients that record URL, title, progress and security state on the tab before passing each event
 * to the BrowserController. A second WebView can be made for window.open; the controller stores it
 * and its container in the sub-window fields until it dismisses them. A tab starts as a native
 * page at progress 100 and leaves that state only when the controller loads a URL. destroy
 * releases both WebViews and nulls them. After that, isActive is false, and loadUrl, canGoBack and
 * goBack must not be called.
 */
package com.zalvilor.android.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvilor.android.browser.widget.BrowserWebView;

/**
 * One tab: its WebView, the page state the WebView clients report, and the views the UI builds for
 * it. A tab shows the homepage (a native page) until a URL is loaded in it.
 */
public class BrowserTab {
    /**
     * Ids rise across all tabs of the process, starting at 1, and are never reused.
     */
    private static int nextId = 1;

    public enum SecurityState {
        SECURITY_STATE_NOT_SECURE, SECURITY_STATE_SECURE, SECURITY_STATE_MIXED, SECURITY_STATE_BAD_CERTIFICATE
    }

    private final int id = nextId++;
    private final Activity activity;
    private final BrowserController controller;
    private final boolean privateBrowsing;
    private BrowserWebView webView;
    private View viewContainer;
    private BrowserWebView subWebView;
    private View subViewContainer;
    private ErrorConsoleView errorConsole;
    private boolean nativePage = true;
    private boolean inForeground;
    /**
     * A fresh tab starts at 100 so it does not show as loading before its first load.
     */
    private int progress = 100;
    private String url;
    private String title;
    private SecurityState securityState = SecurityState.SECURITY_STATE_NOT_SECURE;

    BrowserTab(Activity activity, BrowserController controller, boolean privateBrowsing) {
        this.activity = activity;
        this.controller = controller;
        this.privateBrowsing = privateBrowsing;
        webView = new BrowserWebView(activity);
        setUpWebView(webView.getBaseWebView());
        webView.getBaseWebView().setWebViewClient(new TabWebViewClient());
        webView.getBaseWebView().setWebChromeClient(new TabChromeClient());
        webView.getBaseWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The content length is not passed on. The controller builds the request from the
                // URL, agent, disposition and type.
                BrowserTab.this.controller.onDownloadStart(url, userAgent, contentDisposition, mimetype);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With multiple windows supported, window.open and target=_blank links call onCreateWindow
        // instead of loading in place.
        settings.setSupportMultipleWindows(true);
        // Scripts may open windows without a user gesture, and these reach onCreateWindow as well.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    int getId() {
        return id;
    }

    public boolean isNativePage() {
        return nativePage;
    }

    void setNativePage(boolean nativePage) {
        this.nativePage = nativePage;
    }

    public BrowserWebView getWebView() {
        return webView;
    }

    public BaseWebView getBaseWebView() {
        // Null after destroy.
        return webView == null ? null : webView.getBaseWebView();
    }

    /** The pop-up window when one is open, else the tab's WebView. */
    public View getTopWindow() {
        // A pop-up, when open, is the window on top.
        return subWebView != null ? subWebView : webView;
    }

    public int getProgress() {
        return progress;
    }

    public boolean inForeground() {
        return inForeground;
    }

    void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void pause() {
        if (webView != null) {
            webView.getBaseWebView().onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.getBaseWebView().onResume();
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void setViewContainer(View container) {
        viewContainer = container;
    }

    public ErrorConsoleView getErrorConsole(boolean createIfNeeded) {
        // The console is created lazily, only when asked with true. Page starts ask with false, so
        // they never create one.
        if (errorConsole == null && createIfNeeded) {
            errorConsole = new ErrorConsoleView(activity);
        }
        return errorConsole;
    }

    public BrowserWebView getSubWebView() {
        return subWebView;
    }

    public void setSubWebView(BrowserWebView subWebView) {
        this.subWebView = subWebView;
    }

    public View getSubViewContainer() {
        return subViewContainer;
    }

    public void setSubViewContainer(View container) {
        subViewContainer = container;
    }

    /** A WebView for window.open; its chrome client closes it on window.close(). */
    BrowserWebView createSubWindowView() {
        BrowserWebView sub = new BrowserWebView(activity);
        setUpWebView(sub.getBaseWebView());
        // A plain WebViewClient keeps the pop-up's navigation inside that WebView.
        sub.getBaseWebView().setWebViewClient(new WebViewClient());
        sub.getBaseWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // window.close() in the pop-up goes to the controller, which removes the container
                // and destroys this WebView.
                controller.dismissSubWindow(BrowserTab.this);
            }
        });
        return sub;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public SecurityState getSecurityState() {
        return securityState;
    }

    /** Back to the state the current URL's scheme gives. */
    public void resetState() {
        securityState = url != null && url.startsWith("https://")
                ? SecurityState.SECURITY_STATE_SECURE : SecurityState.SECURITY_STATE_NOT_SECURE;
    }

    public boolean isActive() {
        return webView != null;
    }

    public boolean isPrivateBrowsingEnabled() {
        return privateBrowsing;
    }

    public void loadUrl(String url) {
        // The URL is stored before loading, so getUrl shows it even before onPageStarted arrives.
        this.url = url;
        webView.getBaseWebView().loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.getBaseWebView().canGoBack();
    }

    public void goBack() {
        webView.getBaseWebView().goBack();
    }

    void destroy() {
        if (subWebView != null) {
            // The pop-up is released before the main WebView. Both fields are nulled, so a second
            // destroy does nothing.
            subWebView.getBaseWebView().destroy();
            subWebView = null;
        }
        if (webView != null) {
            webView.getBaseWebView().destroy();
            webView = null;
        }
    }

    private class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page clears the old title and takes its security state from the new URL before
            // the controller sees the event.
            BrowserTab.this.url = url;
            title = null;
            resetState();
            controller.onPageStarted(BrowserTab.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BrowserTab.this.url = url;
            // On finish, the WebView's title replaces whatever onReceivedTitle stored.
            title = view.getTitle();
            controller.onPageFinished(BrowserTab.this, url);
        }
    }

    private class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100.
            progress = newProgress;
            controller.onProgressChanged(BrowserTab.this);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            BrowserTab.this.title = title;
            controller.onReceivedTitle(BrowserTab.this);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            controller.showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            controller.hideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return controller.onCreateWindow(BrowserTab.this, resultMsg);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR-level messages are kept. The first one creates the console.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                getErrorConsole(true).addErrorMessage(consoleMessage);
                controller.onConsoleError(BrowserTab.this);
            }
            // The default result is returned, so the message is still handled as WebView normally
            // does.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // The video poster and loading view come from the UI, read through the controller on
            // each call.
            return controller.getUi().getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return controller.getUi().getVideoLoadingView();
        }
    }
}
