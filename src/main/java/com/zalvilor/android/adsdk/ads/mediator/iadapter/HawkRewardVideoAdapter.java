/*
 * Base class of rewarded-video adapters. It stores one HkRewardVideoListener, which subclasses
 * read back through getAdListener to report events, and it declares the load, show, state and
 * lifecycle calls. loadAd is protected, so only subclasses and classes in this package can start a
 * load.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.HkRewardVideoListener;

import java.util.Map;

/**
 * Rewarded-video adapter of one network. loadAd reads the unit id from "placementid"; events go to
 * the listener set with setAdListener.
 */
public abstract class HawkRewardVideoAdapter {

    private HkRewardVideoListener mAdListener;

    public void setAdListener(HkRewardVideoListener listener) {
        mAdListener = listener;
    }

    public HkRewardVideoListener getAdListener() {
        return mAdListener;
    }

    protected abstract void loadAd(Context context, Map<String, Object> params);

    public abstract void show();

    public abstract boolean isAdLoaded();

    public abstract boolean isUseable();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract String getSdkName();

    public abstract int getSdkType();
}
