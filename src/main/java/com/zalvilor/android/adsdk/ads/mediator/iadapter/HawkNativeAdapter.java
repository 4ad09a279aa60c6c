/*
 * Base class of native adapters. It routes every result through one listener on the main thread
 * and applies a shared keyword filter. A caller sets the listener and then calls loadNativeAd,
 * which wraps the subclass's loadNativeAdOfProxy. Subclasses report back through
 * notifyNativeAdLoaded, notifyNativeAdFailed and notifyNativeAdClick. Loaded ads are checked
 * against the static filter, which updateFilter rebuilds from prefs for all adapters at once.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtil;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.util.PrefsUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Native adapter of one network. Its notify* calls reach the HkNativeAdListener on the main
 * thread. A loaded ad whose generateDigits() is listed in the server's "keyWord" filter is
 * reported as no fill (3).
 */
public abstract class HawkNativeAdapter {

    /**
     * Static and volatile, so one filter serves all adapters. updateFilter swaps in a whole new
     * set, so a reader on another thread sees either the old set or the new one, never a
     * half-built one. The filter starts empty, so nothing is filtered before the first update.
     */
    private static volatile Set<String> sFilter = Collections.emptySet();

    private HkNativeAdListener mNativeAdListener;

    /**
     * Reloads the filter from the comma-separated "keyWord" pref.
     */
    public static void updateFilter(Context context) {
        Set<String> filter = new HashSet<>();
        // Blank pieces are dropped after trimming: " a, ,b " gives {a, b}, and an empty pref
        // splits into one empty piece, which gives an empty set.
        for (String word : PrefsUtil.getString(context, "keyWord", "").split(",")) {
            if (!TextUtils.isEmpty(word.trim())) {
                filter.add(word.trim());
            }
        }
        sFilter = filter;
    }

    public void setNativeAdListener(HkNativeAdListener listener) {
        mNativeAdListener = listener;
    }

    /**
     * Starts a load with the extras; anything the adapter throws is reported as failure 2001.
     */
    public boolean loadNativeAd(Context context, Map extras) {
        try {
            return loadNativeAdOfProxy(context, extras);
        } catch (Throwable t) {
            // Catching Throwable also catches Errors thrown by a network SDK. The caller gets
            // false, and the listener still receives 2001 on the main thread.
            AdLogger.exception(t);
            deliverFailed(2001);
            return false;
        }
    }

    protected abstract boolean loadNativeAdOfProxy(Context context, Map extras);

    protected void notifyNativeAdLoaded(final Object ad) {
        // generateDigits runs on the calling thread before anything is posted; a null result skips
        // the filter and the ad is delivered.
        String digits = generateDigits();
        if (digits != null && sFilter.contains(digits)) {
            deliverFailed(3);
            return;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the runnable executes, so a listener cleared between
                // the post and the run receives nothing.
                if (mNativeAdListener != null) {
                    mNativeAdListener.onNativeAdLoaded(ad);
                }
            }
        });
    }

    protected void notifyNativeAdFailed(int errorCode) {
        deliverFailed(errorCode);
    }

    private void deliverFailed(final int errorCode) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdListener != null) {
                    mNativeAdListener.onNativeAdFailed(errorCode);
                }
            }
        });
    }

    protected void notifyNativeAdClick(Object source) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAdListener != null) {
                    mNativeAdListener.onAdClick();
                }
            }
        });
    }

    public abstract boolean registerViewForInteraction(View view);

    public abstract void unregisterView();

    public abstract Object getHawkNativeAd();

    public abstract HawkAdPlatform.NativePlatForms getPlatForm();

    public abstract String getSdkName();

    public abstract String generateDigits();

    public abstract boolean isUseable();

    public abstract void onDestroy();
}
