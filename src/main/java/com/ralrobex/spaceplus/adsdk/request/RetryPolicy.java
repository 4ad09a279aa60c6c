/*
 * Counts attempts for one request and allows a retry while the count stays at or below the
 * maximum.
 */
package com.ralrobex.spaceplus.adsdk.request;

import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class RetryPolicy {
    private static final String TAG = AdHelper.TAG;

    private int mMaxRetry;
    private AtomicInteger retryCount = new AtomicInteger(0);

    public RetryPolicy() {
        mMaxRetry = Integer.MAX_VALUE;
    }

    public RetryPolicy(int maxRetry) {
        this.mMaxRetry = maxRetry;
    }

    public boolean shouldRetry() {
        int currentCount = retryCount.incrementAndGet();
        Log.d(TAG, "retry count" + "=" +currentCount);
        // With maxRetry 2, the first two calls return true and the third returns false; the count
        // never resets.
        return currentCount <= mMaxRetry;
    }
}
