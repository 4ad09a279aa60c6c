/*
 * Keeps one process-wide registry of ad listeners and passes ad events on to them. Listeners are
 * held through weak references in two copy-on-write lists. One list holds AdHelper.AdverCallback
 * listeners, which get load failure, load success and click events keyed by an int position. The
 * other holds InterstitialCallback listeners, which get loaded, shown and closed events keyed by
 * an AdKey. Every add, remove and notify method runs under the instance's monitor, so registration
 * and dispatch never interleave, and callbacks run while that lock is held.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCallbackManager {

    /**
     * Weak references let a registered listener be garbage-collected without a call to
     * removeAdverCallback; a cleared reference stays in the list and each notify loop skips it
     * rather than pruning it.
     */
    private List<WeakReference<AdHelper.AdverCallback>> adverCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Same weak-reference scheme as adverCallbacks, used for interstitial listeners.
     */
    private List<WeakReference<InterstitialCallback>> interstitialCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private AdCallbackManager() {
    }

    /**
     * Returns the one shared manager; the first call causes SingletonHolder to be initialized,
     * which creates it.
     */
    public static AdCallbackManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Calls onFailed with the same position and message on every live AdverCallback, in
     * registration order.
     */
    public void notifyAdFailed(int position, String errorMessage) {
        synchronized (this) {
            if (null != adverCallbacks) {
                // The loop walks the snapshot the copy-on-write list had when iteration began. A
                // callback that adds or removes listeners on this thread (the monitor is
                // reentrant) therefore does not disturb the loop, and a listener added during
                // dispatch is not called in this pass.
                for (WeakReference<AdHelper.AdverCallback> item : adverCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    AdHelper.AdverCallback callback = item.get();
                    // Logged once per entry; the size counts cleared references too.
                    Log.d(AdHelper.TAG, "onAdLoaded mAdverCallbacks size is " + adverCallbacks.size());
                    if (null != callback) {
                        callback.onFailed(position, errorMessage);
                    }
                }
            }
        }
    }


    /**
     * Same dispatch rules as notifyAdFailed, but calls onSuccess with the position.
     */
    public void notifyAdLoaded(int position) {
        synchronized (this) {
            if (null != adverCallbacks) {
                for (WeakReference<AdHelper.AdverCallback> item : adverCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    AdHelper.AdverCallback callback = item.get();
                    Log.d(AdHelper.TAG, "onAdLoaded mAdverCallbacks size is " + adverCallbacks.size());
                    if (null != callback) {
                        callback.onSuccess(position);
                    }
                }
            }
        }
    }

    /**
     * Registers a listener at most once, using identity (==) against the live referents, so a
     * distinct object that is merely equal is added again.
     */
    public void addAdverCallback(AdHelper.AdverCallback adverCallback) {
        synchronized (this) {
            boolean exist = false;
            for (WeakReference<AdHelper.AdverCallback> item : adverCallbacks) {
                if (null == item) {
                    continue;
                } else {
                    AdHelper.AdverCallback callback = item.get();
                    // Because of the non-null check a null argument never matches, so each call
                    // with null appends another reference to null.
                    if (null != callback && callback == adverCallback) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                adverCallbacks.add(new WeakReference<>(adverCallback));
            }
        }
    }

    /**
     * Removes only the first entry whose referent is the same object; since addAdverCallback
     * blocks duplicates there is normally at most one.
     */
    public void removeAdverCallback(AdHelper.AdverCallback adverCallback) {
        synchronized (this) {
            for (WeakReference<AdHelper.AdverCallback> item : adverCallbacks) {
                if (null == item) {
                    continue;
                } else {
                    AdHelper.AdverCallback callback = item.get();
                    if (null != callback && callback == adverCallback) {
                        // Removing during iteration works because the loop walks the copy-on-write
                        // snapshot; break stops after the first match.
                        adverCallbacks.remove(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike addAdverCallback, this test compares item.get() directly with the argument.
     */
    public void addInterstitialCallback(InterstitialCallback interstitialCallback) {
        synchronized (this) {
            for (WeakReference<InterstitialCallback> item : interstitialCallbacks) {
                // With a null argument any cleared reference matches (its get() is null), so null
                // is added only when no cleared entry exists; a non-null callback is added once
                // per distinct object.
                if (null != item && item.get() == interstitialCallback) {
                    return;
                }
            }
            interstitialCallbacks.add(new WeakReference<>(interstitialCallback));
        }
    }

    public void removeInterstitialCallback(InterstitialCallback interstitialCallback) {
        synchronized (this) {
            for (WeakReference<InterstitialCallback> item : interstitialCallbacks) {
                // A null argument likewise removes the first cleared reference found.
                if (null != item && item.get() == interstitialCallback) {
                    interstitialCallbacks.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Sends onAdverClick with the position to every live AdverCallback, under the same lock and
     * snapshot rules as notifyAdFailed.
     */
    public void notifyAdClicked(int position) {
        synchronized (this) {
            if (null != adverCallbacks) {
                for (WeakReference<AdHelper.AdverCallback> item : adverCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    AdHelper.AdverCallback callback = item.get();
                    Log.d(AdHelper.TAG, "onAdverClick mAdverCallbacks size is " + adverCallbacks.size());
                    if (null != callback) {
                        callback.onAdverClick(position);
                    }
                }
            }
        }
    }


    /**
     * Interstitial callbacks
     */

    public void notifyInterstitialLoaded(AdKey adKey) {
        // Sends onInterstitialLoaded with the given AdKey, passed through unchanged, to each live
        // InterstitialCallback.
        synchronized (this) {
            if (null != interstitialCallbacks) {
                for (WeakReference<InterstitialCallback> item : interstitialCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    InterstitialCallback callback = item.get();
                    Log.d(AdHelper.TAG, "onInterstitalAdLoaded mAdInterstitalCallbacks size is " + interstitialCallbacks.size());
                    if (null != callback) {
                        callback.onInterstitialLoaded(adKey);
                    }
                }
            }
        }
    }


    /**
     * Calls onInterstitialShown on each live interstitial listener, with the same lock and
     * snapshot rules.
     */
    public void notifyInterstitialShown(AdKey adKey) {
        synchronized (this) {
            if (null != interstitialCallbacks) {
                for (WeakReference<InterstitialCallback> item : interstitialCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    InterstitialCallback callback = item.get();
                    Log.d(AdHelper.TAG, "onInterstitalAdShowed mAdInterstitalCallbacks size is " + interstitialCallbacks.size());
                    if (null != callback) {
                        callback.onInterstitialShown(adKey);
                    }
                }
            }
        }
    }

    /**
     * Calls onInterstitialClosed the same way; the manager keeps no state between the loaded,
     * shown and closed events.
     */
    public void notifyInterstitialClosed(AdKey adKey) {
        synchronized (this) {
            if (null != interstitialCallbacks) {
                for (WeakReference<InterstitialCallback> item : interstitialCallbacks) {
                    if (null == item) {
                        continue;
                    }
                    InterstitialCallback callback = item.get();
                    Log.d(AdHelper.TAG, "onInterstitalAdClosed mAdInterstitalCallbacks size is " + interstitialCallbacks.size());
                    if (null != callback) {
                        callback.onInterstitialClosed(adKey);
                    }
                }
            }
        }
    }

    /**
     * Callbacks
     */
    public interface InterstitialCallback {
        /**
         * Each method receives the AdKey handed to the matching notify method.
         */
        void onInterstitialLoaded(AdKey adKey);

        void onInterstitialShown(AdKey adKey);

        void onInterstitialClosed(AdKey adKey);
    }

    /**
     * The JVM initializes this nested class once, on first access from getInstance, so instance is
     * created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static AdCallbackManager instance = new AdCallbackManager();
    }
}
