/*
 * WebView subclass that remembers its chrome client and reports every scroll change to
 * WebPageMonitor.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The platform WebView with its chrome client kept in a field (getWebChromeClient exists on
 * WebView only from API 26). Scrolls go to WebPageMonitor.
 */
public class BaseWebView extends WebView {
    private WebChromeClient chromeClient;

    public BaseWebView(Context context) {
        super(context);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The field is set before the super call, so getWebChromeClient returns the client on
        // every API level, and returns null after setWebChromeClient(null).
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the view's own scroll handling is done first. The call is static,
        // so scrolls from every BaseWebView instance reach the same monitor.
        WebPageMonitor.onScrollChanged(l, t, oldl, oldt);
    }
}
