/*
 * Loads an interstitial through a chain of network adapters taken from the levSdk entries of
 * mAdUnitId, so setAdUnitId must come before loadAd; the HkAdRequest argument is not read.
 * loadNext starts the first usable adapter as mAdapter with its own AttemptListener; a load
 * failure hops to the main thread, releases that adapter and continues the chain there. deliver
 * posts every listener event to the main thread and checks for a listener only when it runs, so a
 * null listener drops events instead of failing.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HawkSpaceConfig;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtil;

import java.util.Iterator;

/**
 * Interstitial of one space (the ad unit id). loadAd tries the networks of the space's levSdk
 * config one after another until one loads; the listener hears onAdLoaded or, once every network
 * failed, the last failure code (3 when none is configured or usable). Events reach the listener
 * on the main thread.
 */
public class HkInterstitialAd {
    /**
     * Reported when no network was tried at all, e.g. every levSdk entry names an unknown
     * platform.
     */
    private static final int NO_FILL = 3;

    private final Context mContext;
    private String mAdUnitId;
    private HkAdListener mAdListener;
    private Iterator<HawkSpaceConfig.LevSdk> mPending;
    private HawkBaseAdapter mAdapter;

    public HkInterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListner(HkAdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(HkAdRequest request) {
        // A new iterator restarts the chain from the first entry, so calling loadAd again starts
        // over with the current config.
        mPending = HawkSpaceConfig.getLevSdk(mContext, mAdUnitId).iterator();
        loadNext(NO_FILL);
    }

    private void loadNext(final int lastCode) {
        while (mPending.hasNext()) {
            HawkSpaceConfig.LevSdk entry = mPending.next();
            HawkAdPlatform.PlatForms platForm = HawkAdPlatform.PlatForms.fromId(entry.id);
            HawkBaseAdapter adapter = platForm == null ? null : platForm.newAdapter();
            // Unknown platform ids and unusable adapters are skipped; lastCode stays that of the
            // last real failure.
            if (adapter == null || !adapter.isUseable()) {
                continue;
            }
            mAdapter = adapter;
            adapter.setHawkAdapterListener(new AttemptListener(adapter));
            Bundle serverParameters = new Bundle();
            // Each network reads the placement from its own unitKey; it also gets a fresh
            // HawkAdRequest and an empty extras Bundle.
            serverParameters.putString(platForm.unitKey, entry.spaceKey);
            adapter.requestInterstitialAd(mContext, serverParameters, new HawkAdRequest(), new Bundle());
            return;
        }
        // Trace: entries [unknown, Y, Z]; the unknown one is skipped, Y fails with 2, Z fails with
        // 4, and the listener gets onAdFailedLoad(4).
        mAdapter = null;
        deliver(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdFailedLoad(lastCode);
            }
        });
    }

    public boolean isLoaded() {
        // False after destroy or once the chain is exhausted, since mAdapter is then null.
        return mAdapter != null && mAdapter.isLoaded();
    }

    /**
     * Shows the loaded interstitial; true (and onAdShowed) when the network showed it.
     */
    public boolean show() {
        if (mAdapter != null && mAdapter.showInterstitial()) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdShowed();
                }
            });
            return true;
        }
        return false;
    }

    public void destroy() {
        // The listener is kept, but with mAdapter null every AttemptListener check fails, so the
        // old adapter's events are dropped.
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
    }

    private void deliver(final Runnable event) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    event.run();
                }
            }
        });
    }

    /**
     * Relays the events of one adapter while it is the current one. A load failure moves on to
     * the next network.
     */
    private class AttemptListener implements HawkAdapterListener<HawkBaseAdapter> {
        private final HawkBaseAdapter adapter;

        AttemptListener(HawkBaseAdapter adapter) {
            this.adapter = adapter;
        }

        private void relay(Runnable event) {
            // This current-adapter check runs on the adapter's calling thread, before the post;
            // failures instead check after reaching the main thread.
            if (adapter == mAdapter) {
                deliver(event);
            }
        }

        @Override
        public void onAdLoaded(HawkBaseAdapter source) {
            relay(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(HawkBaseAdapter source, final int errorCode) {
            // Moving to the main thread first keeps the chain's changes to mPending and mAdapter
            // on one thread.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == mAdapter) {
                        adapter.onDestroy();
                        loadNext(errorCode);
                    }
                }
            });
        }

        @Override
        public void onAdOpened(HawkBaseAdapter source) {
            relay(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdOpen();
                }
            });
        }

        @Override
        public void onAdClosed(HawkBaseAdapter source) {
            relay(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdClosed();
                }
            });
        }

        @Override
        public void onAdClicked(HawkBaseAdapter source) {
            relay(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdClicked();
                }
            });
        }

        @Override
        public void onAdLeftApplication(HawkBaseAdapter source) {
            // Networks that report leaving the app report the click too (FlurryAdapter).
        }
    }
}
