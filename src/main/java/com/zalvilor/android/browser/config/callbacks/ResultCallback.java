package com.zalvilor.android.browser.config.callbacks;

/**
 * The browser module's name for the app's single-result callback.
 */
public interface ResultCallback<T> extends com.ralrobex.spaceplus.browser.independent.b.ResultCallback<T> {
}
