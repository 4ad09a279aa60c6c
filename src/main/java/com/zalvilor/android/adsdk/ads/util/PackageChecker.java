/*
 * Reports whether a package is installed by asking PackageManager for its info.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {

    /**
     * True when the package is installed on the device; false for an empty name.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks only for basic info. The result is discarded; only success versus
            // NameNotFoundException decides the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
