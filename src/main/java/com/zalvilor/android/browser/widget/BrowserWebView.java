/*
 * Wraps one BaseWebView, created together with the frame and filling it, so the frame can sit in
 * layouts while callers reach the web view through getBaseWebView.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.BaseWebView;

/**
 * A tab's WebView widget: a frame holding the BaseWebView.
 */
public class BrowserWebView extends FrameLayout {
    private final BaseWebView baseWebView;

    public BrowserWebView(Context context) {
        super(context);
        baseWebView = new BaseWebView(context);
        addView(baseWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseWebView getBaseWebView() {
        return baseWebView;
    }
}
