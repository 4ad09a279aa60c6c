package com.zalvilor.android.browser.util;

public class Dimens {

    public static int dpToPx(int dp) {
        return DisplayUtil.dp(dp);
    }
}
