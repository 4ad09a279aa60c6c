/*
 * Pixel helpers. dp converts with the application context, while dpToPx and getScreenHeight use
 * the given context; all three go through DisplayUtils.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;

import com.ralrobex.spaceplus.adsdk.ad.view.DisplayUtils;
import com.zalvilor.android.browser.Browser;

public class DisplayUtil {

    public static int dp(int dp) {
        return DisplayUtils.dpToPx(Browser.getInstance(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int getDimensionPx(Context context, int resId) {
        // getDimensionPixelSize rounds to whole pixels and makes any non-zero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
