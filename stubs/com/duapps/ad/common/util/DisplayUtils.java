/* Stand-in for DU Ad SDK (not the real SDK): display helpers. */
package com.duapps.ad.common.util;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return com.ralrobex.spaceplus.adsdk.ad.view.DisplayUtils.dpToPx(context, dp);
    }
}
