/*
 * Loads one native ad either from house ads or through a chain of network adapters. With a
 * DefaultNativeAdManager, loadAd only attaches a listener and the context to it and ignores the
 * request; otherwise it keeps an iterator over the space's levSdk entries, and loadNext starts the
 * first usable adapter, making it mAdapter. Each adapter gets its own AttemptListener, which drops
 * events from any adapter that is no longer current, so destroy or a move to the next network
 * silences the old one.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HawkSpaceConfig;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtil;
import com.zalvilor.android.adsdk.ads.nativ.DefaultNativeAdManager;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Native ad of one space. loadAd tries the networks of the space's levSdk config one after another
 * until one fills; the listener hears once, on the main thread: the network's ad object, or the
 * last failure code (3, no fill, when no network is configured or usable).
 */
public class HKNativeAd {
    /**
     * Reported when the chain ends without any network having failed, e.g. an empty levSdk list.
     */
    private static final int NO_FILL = 3;

    private final Context mContext;
    private final String mSpaceId;
    private final DefaultNativeAdManager mDefaultManager;
    private HkNativeAdListener mListener;
    private HawkAdRequest mRequest;
    private Iterator<HawkSpaceConfig.LevSdk> mPending;
    private HawkNativeAdapter mAdapter;

    HKNativeAd(Context context, String spaceId, DefaultNativeAdManager defaultManager) {
        mContext = context;
        mSpaceId = spaceId;
        mDefaultManager = defaultManager;
    }

    public static HKNativeAd newInstance(Context context, String spaceId) {
        return new HKNativeAd(context, spaceId, null);
    }

    public void setNativeAdListener(HkNativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        loadAd(new HawkAdRequest());
    }

    public void loadAd(HawkAdRequest request) {
        if (mDefaultManager != null) {
            mDefaultManager.setAdListener(new AttemptListener(null));
            mDefaultManager.updateContext(mContext);
            return;
        }
        // Stored before the chain starts because buildExtras reads its view binder for every
        // attempt.
        mRequest = request;
        mPending = HawkSpaceConfig.getLevSdk(mContext, mSpaceId).iterator();
        loadNext(NO_FILL);
    }

    private void loadNext(final int lastCode) {
        // Entries with an unknown platform id or an adapter that reports itself unusable are
        // skipped without changing lastCode.
        while (mPending.hasNext()) {
            HawkSpaceConfig.LevSdk entry = mPending.next();
            HawkAdPlatform.NativePlatForms platForm = HawkAdPlatform.NativePlatForms.fromId(entry.id);
            HawkNativeAdapter adapter = platForm == null ? null : platForm.newAdapter();
            if (adapter == null || !adapter.isUseable()) {
                continue;
            }
            mAdapter = adapter;
            adapter.setNativeAdListener(new AttemptListener(adapter));
            adapter.loadNativeAd(mContext, buildExtras(entry.spaceKey));
            return;
        }
        // Chain exhausted: levSdk entries A and B failing with 2 then 5 end here with lastCode 5,
        // posted to the main thread, where the listener is read at run time.
        mAdapter = null;
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNativeAdFailed(lastCode);
                }
            }
        });
    }

    private Map<String, Object> buildExtras(String spaceKey) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(HawkNativeAd.KEY_PLACEMENT_ID, spaceKey);
        extras.put("MopubViewBinder", mRequest.getMoPubViewBinder());
        extras.put(NativeAdConstants.IMAGE_ORIENTATION_LANDSCAPE, Boolean.TRUE);
        return extras;
    }

    public boolean registerViewForInteraction(View view) {
        // False before any network loads and always in house-ad mode, where mAdapter is never set.
        return mAdapter != null && mAdapter.registerViewForInteraction(view);
    }

    public void unregisterView() {
        if (mAdapter != null) {
            mAdapter.unregisterView();
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        // Clearing the listener drops any event still in flight, including a pending final
        // failure.
        mListener = null;
    }

    /**
     * Relays the events of one adapter (null: the house-ad manager) while it is the current one.
     * A failure moves on to the next network.
     */
    private class AttemptListener implements HkNativeAdListener {
        private final HawkNativeAdapter adapter;

        AttemptListener(HawkNativeAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onNativeAdLoaded(Object ad) {
            // In house-ad mode both sides are null, so loaded and click events pass; they reach
            // the listener on the calling thread, not posted.
            if (adapter != mAdapter) {
                return;
            }
            if (mListener != null) {
                mListener.onNativeAdLoaded(ad);
            }
        }

        @Override
        public void onNativeAdFailed(int code) {
            // House-ad failures go straight to the listener, as there is no chain to continue.
            if (adapter == null) {
                if (mListener != null) {
                    mListener.onNativeAdFailed(code);
                }
            } else if (adapter == mAdapter) {
                // The failed adapter is released before the next one starts, and its code becomes
                // the one reported if nothing else loads.
                adapter.onDestroy();
                loadNext(code);
            }
        }

        @Override
        public void onAdClick() {
            if (adapter == mAdapter && mListener != null) {
                mListener.onAdClick();
            }
        }
    }
}
