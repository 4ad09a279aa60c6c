package com.zalvilor.android.browser.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvilor.android.browser.Browser;

public class AppStoreOpener {

    /**
     * Opens the store page of the package; without a store app, the web page of Google Play.
     */
    public static void openStore(String packageName) {
        Context context = Browser.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
