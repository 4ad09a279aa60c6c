/*
 * Uses '-' and '_' instead of '+' and '/', keeps '=' padding, and adds no line breaks.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.util.Base64;

public class Base64Util {

    /**
     * One line, URL-safe, so the result can go into a query string as it is.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
