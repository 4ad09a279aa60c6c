/*
 * Adapts the Vungle publisher SDK to HawkRewardVideoAdapter for one placement at a time. loadAd
 * records the placement id, registers the shared event listener and asks the SDK to load.
 * Availability updates then raise onAdLoaded, while ad start, ad end and play failures are
 * forwarded as show, click, close and failure events. Every listener callback is posted to the
 * main thread through ThreadUtil. The isAdLoaded flag links these steps: it is cleared on each
 * load and each ad end, and set on the first playable availability update.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.vungle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkRewardVideoAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtil;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

public class VungleRewardVedioAdapter extends HawkRewardVideoAdapter {

    /**
     * One shared VunglePub instance; listener registration, loading, playing and lifecycle calls
     * all go through it.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    private String mUnitId;

    /**
     * Set once an availability update confirms a playable ad, and cleared by loadAd and onAdEnd;
     * this keeps onAdLoaded from firing twice for one load.
     */
    private boolean isAdLoaded = false;

    private VungleAdEventListener mVungleAdEventListener = new VungleAdEventListener() {
        // A finished ad counts as used up. A call-to-action click is reported as clicked, then
        // every end as closed.
        public void onAdEnd(@NonNull String placementId, boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            // Cleared before posting, so isAdLoaded() already reports false while the click and
            // close events are still queued.
            isAdLoaded = false;
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (wasCallToActionClicked && getAdListener() != null) {
                        getAdListener().onAdClicked();
                    }
                    if (getAdListener() != null) {
                        getAdListener().onAdClosed();
                    }
                }
            });
        }

        public void onAdStart(@NonNull String placementId) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getAdListener() != null) {
                        getAdListener().onAdShow();
                    }
                }
            });
        }

        public void onUnableToPlayAd(@NonNull String placementId, String reason) {
            // A play failure is reported to the listener through onAdFailedLoad with the fixed
            // code 3.
            AdLogger.logError("onUnableToPlayAd error,placementId :" + placementId + " reason: " + reason);
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getAdListener() != null) {
                        getAdListener().onAdFailedLoad(3);
                    }
                }
            });
        }

        public void onAdAvailabilityUpdate(@NonNull String placementId, final boolean isAdAvailable) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Playability is checked for the stored mUnitId, not for the placementId
                    // argument; once the flag is set, further updates are ignored until the next
                    // load or ad end.
                    if (!isAdLoaded && isAdAvailable && vunglePub.isAdPlayable(mUnitId) && getAdListener() != null) {
                        isAdLoaded = true;
                        getAdListener().onAdLoaded();
                    }
                }
            });
        }
    };

    @Override
    protected void loadAd(Context context, Map<String, Object> params) {
        // The placement id configured under this key is loaded.
        final String KEY = "placementid";
        if (params.containsKey(KEY)) {
            mUnitId = (String) params.get(KEY);
            AdLogger.logError("VungleRewardVedioAdapter loadAd.........");
            // The listener is registered on each load rather than at construction, so no events
            // reach this adapter before the first loadAd; onDestroy removes it.
            vunglePub.addEventListeners(mVungleAdEventListener);
            // Reset before loading, so an availability update for this load can announce
            // onAdLoaded again.
            isAdLoaded = false;
            vunglePub.loadAd(mUnitId);
        } else {
            // Without the key, the listener gets failure code 1 and the SDK is not called.
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            AdLogger.logError("激励视频 unid 为空");
        }
    }

    @Override
    public void show() {
        if (vunglePub != null) {
            // Plays the stored id with no extra ad config; results arrive through onAdStart and
            // onAdEnd.
            vunglePub.playAd(mUnitId, null);
        }
    }

    @Override
    public boolean isUseable() {
        // Referencing VunglePub.class throws NoClassDefFoundError when the SDK is absent from the
        // build; the catch turns that into false.
        try {
            if (VunglePub.class != null) {
                return true;
            }
        } catch (NoClassDefFoundError e) {

        } catch (Exception e) {
            AdLogger.logError("没有集成 VunglePub 原生广告Sdk");
        }
        return false;
    }

    @Override
    public boolean isAdLoaded() {
        // Needs a stored id, the local flag and the SDK's current playability; the last check asks
        // the SDK at call time instead of trusting the flag alone.
        return !TextUtils.isEmpty(mUnitId) && vunglePub != null && isAdLoaded && vunglePub.isAdPlayable(mUnitId);
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.RewardVedioPlatForms.Vungle.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.RewardVedioPlatForms.Vungle.id;
    }

    public void onResume() {
        // Lifecycle calls are forwarded to the SDK unchanged.
        vunglePub.onResume();
    }

    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onDestroy() {
        vunglePub.removeEventListeners(mVungleAdEventListener);
    }
}
