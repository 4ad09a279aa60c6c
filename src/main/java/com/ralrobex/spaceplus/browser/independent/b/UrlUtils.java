/*
 * Cuts a URL down to its scheme, host and port part.
 */
package com.ralrobex.spaceplus.browser.independent.b;

public class UrlUtils {

    public static String extractOrigin(String url) {
        String origin = url;
        if (url != null) {
            int count = 0;
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) == '/') {
                    count++;
                }
                if (count == 3) {
                    origin = url.substring(0, i);
                    break;
                }
            }
        }
        return origin;
    }
}
