/*
 * Asks PackageChecker whether a package is installed, using the application context.
 */
package com.zalvilor.android.browser.util;

import com.zalvilor.android.adsdk.ads.util.PackageChecker;
import com.zalvilor.android.browser.Browser;

public class AppUtils {

    public static boolean isInstalled(String pkg) {
        return PackageChecker.isInstalled(Browser.getInstance(), pkg);
    }
}
