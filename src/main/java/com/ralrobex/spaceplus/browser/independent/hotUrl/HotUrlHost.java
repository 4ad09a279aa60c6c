/*
 * Rewrites URLs to point at a host taken from the app's manifest meta-data, falling back to the
 * URL unchanged when none is set or the lookup fails.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.b.UrlUtils;

/**
 * The one setting for the hot-URL servers: the manifest meta-data "HOT_URL_HOST" (scheme and host,
 * e.g. http://127.0.0.1:8089) replaces the scheme and host of the URLs the code gives.
 */
class HotUrlHost {

    static String resolve(String url) {
        String host = null;
        try {
            Context context = PrivacyBrowserApplication.getInstance();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            host = metaData == null ? null : metaData.getString("HOT_URL_HOST");
        } catch (Exception e) {
            // no setting: the given URL stays
        }
        // The given URL minus its origin, as measured by UrlUtils.extractOrigin, is appended to
        // the configured host: an origin of 18 characters keeps the characters from index 18 on.
        return host == null ? url : host + url.substring(UrlUtils.extractOrigin(url).length());
    }
}
