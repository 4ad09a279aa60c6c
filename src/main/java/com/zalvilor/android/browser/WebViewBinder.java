/*
 * Moves the video JS bridge from one WebView to another. bind removes the bridge and the UI
 * registration from the previously bound view, then installs a fresh JsInterfaceInject on the new
 * one and registers it with the UI. Binding the same view again does nothing, so its bridge is not
 * recreated.
 */
package com.zalvilor.android.browser;

import com.zalvilor.android.browser.video.JsInterfaceInject;
import com.zalvilor.android.browser.widget.BrowserWebView;

/**
 * Binds the video JS bridge (JsInterfaceInject) to one WebView at a time and registers it with the
 * UI; binding another WebView or null unbinds the previous one.
 */
public class WebViewBinder {
    private final BrowserUiBase ui;
    private BrowserWebView bound;

    public WebViewBinder(BrowserUiBase ui) {
        this.ui = ui;
    }

    public void bind(BrowserWebView webView) {
        if (webView == bound) {
            return;
        }
        if (bound != null) {
            bound.getBaseWebView().removeJavascriptInterface(JsInterfaceInject.NAME);
            // Unregisters every tab whose WebView is the old bound view. A tab that has already
            // left the tab list is not found here.
            for (BrowserTab tab : ui.getUiController().getTabManager().getTabs()) {
                if (tab.getWebView() == bound) {
                    ui.unregisterJsInterface(tab);
                }
            }
        }
        bound = webView;
        if (webView != null) {
            // A new bridge object is made on each bind. By the WebView API, the page's JavaScript
            // sees it under JsInterfaceInject.NAME from the next page load on.
            JsInterfaceInject jsInterface = new JsInterfaceInject();
            webView.getBaseWebView().addJavascriptInterface(jsInterface, JsInterfaceInject.NAME);
            ui.registerJsInterface(jsInterface, true);
        }
    }
}
