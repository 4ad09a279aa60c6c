/*
 * Adapts a RuVk native ad to HawkNativeAdapter, with the adapter acting as its own SDK listener.
 * loadNativeAdOfProxy starts the load, and the SDK callbacks turn results into notifyNativeAd*
 * calls. Once loaded, the banner is exposed through getHawkNativeAd, fingerprinted by
 * generateDigits and bound to a view by registerViewForInteraction.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestUtil;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.my.target.nativeads.NativeAd;

import java.util.Map;

public class RuVkNativeAdapter extends HawkNativeAdapter implements NativeAd.NativeAdListener {

    private NativeAd mNativeAd;
    private int mPlacementId;

    @Override
    protected boolean loadNativeAdOfProxy(Context context, Map extrasMap) {
        try {
            // The placement id arrives as a String under HawkNativeAd.KEY_PLACEMENT_ID; a missing
            // or non-numeric value throws and is reported as failure code 0 with a false return.
            mPlacementId = Integer.valueOf((String) extrasMap.get(HawkNativeAd.KEY_PLACEMENT_ID));
            mNativeAd = new NativeAd(mPlacementId, context);
            mNativeAd.setListener(this);
            mNativeAd.load();
        } catch (Throwable e1) {
            AdLogger.logException(e1);
            notifyNativeAdFailed(0);
            return false;
        }
        // True only means the load was started, not that an ad arrived; the result comes through
        // onLoad or onNoAd.
        return true;
    }

    @Override
    public void onLoad(NativeAd nativeAd) {
        // The banner object, not the NativeAd wrapper, is handed on as the loaded ad.
        notifyNativeAdLoaded(nativeAd.getBanner());
    }

    @Override
    public void onNoAd(String reason, NativeAd nativeAd) {
        AdLogger.logError("广告位ID" + mPlacementId + reason);
        // A no-fill is logged with the placement id and reported with the fixed code 3.
        notifyNativeAdFailed(3);
    }

    @Override
    public void onClick(NativeAd nativeAd) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onShow(NativeAd nativeAd) {

    }

    @Override
    public void unregisterView() {
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
        }
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        // Returns true for any non-null view; the view is actually registered only if an ad object
        // already exists.
        if (view == null) {
            return false;
        } else {
            if (mNativeAd != null) {
                mNativeAd.registerView(view);
            }
            return true;
        }
    }

    @Override
    public boolean isUseable() {
        return NativeAd.class != null;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.RUVK;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.RUVK.name();
    }

    @Override
    public String generateDigits() {
        if (mNativeAd != null) {
            // The fingerprint is a digest of the banner title alone, so two ads with equal titles
            // give the same value.
            StringBuffer buffer = new StringBuffer();
            buffer.append(mNativeAd.getBanner().getTitle());
            return DigestUtil.digest(buffer.toString());
        } else {
            return null;
        }
    }

    @Override
    public Object getHawkNativeAd() {
        return mNativeAd != null ? mNativeAd.getBanner() : null;
    }

    @Override
    public void onDestroy() {

    }

}
