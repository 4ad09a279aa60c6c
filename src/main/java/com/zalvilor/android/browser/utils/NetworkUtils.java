/*
 * isConnected simply returns NetworkUtil.isNetworkAvailable.
 */
package com.zalvilor.android.browser.utils;

import com.zalvilor.android.browser.util.NetworkUtil;

public class NetworkUtils {

    public static boolean isConnected() {
        return NetworkUtil.isNetworkAvailable();
    }
}
