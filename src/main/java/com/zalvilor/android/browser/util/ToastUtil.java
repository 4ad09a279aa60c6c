/*
 * makeText returns the toast unshown for the caller to adjust and show; show displays a short
 * toast at once.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
