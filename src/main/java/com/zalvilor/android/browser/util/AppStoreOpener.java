package com.zalvilor.android.browser.util;

import android.content.Intent;
import android.net.Uri;

import com.zalvilor.android.browser.Browser;

public class AppStoreOpener {

    public static void openStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Android needs this flag when the context that starts the activity is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Browser.getInstance().startActivity(intent);
    }
}
