/*
 * Single-method callback that delivers one result of type T; ImageLoader uses it for bitmaps.
 */
package com.ralrobex.spaceplus.browser.independent.b;

public interface ResultCallback<T> {
    void onResult(T result);
}
