/*
 * Converts dp to pixels with the application context through DisplayUtil.dp.
 */
package com.zalvilor.android.browser.utils;

import com.zalvilor.android.browser.util.DisplayUtil;

public class DensityUtils {

    public static int dpToPx(int dp) {
        return DisplayUtil.dp(dp);
    }
}
