/*
 * True only when ConnectivityManager reports an active network that is connected; with no active
 * network getActiveNetworkInfo returns null and the result is false.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvilor.android.browser.Browser;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Browser.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
