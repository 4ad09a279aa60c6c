package com.zalvilor.android.browser.config.majorRecommend;

import android.util.Log;

/**
 * Stats of the major-browser promotion; logged only.
 */
public class MajorRecommendStats {

    private static final String TAG = "MajorRecommend";

    static void onDescShown(String from) {
        Log.d(TAG, "desc shown, from " + from);
    }

    static void onDescTryClicked(String from) {
        Log.d(TAG, "desc try, from " + from);
    }

    static void onFakePushShown() {
        Log.d(TAG, "fake push shown");
    }

    static void onFakePushTryClicked() {
        Log.d(TAG, "fake push try");
    }

    static void onCardShown() {
        Log.d(TAG, "card shown");
    }

    static void onCardClosed() {
        Log.d(TAG, "card closed");
    }

    static void onCardTryClicked() {
        Log.d(TAG, "card try");
    }
}
