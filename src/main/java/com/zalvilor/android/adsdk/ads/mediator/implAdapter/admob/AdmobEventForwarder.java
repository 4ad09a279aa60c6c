/*
 * Relays AdMob AdListener callbacks for one adapter to a HawkAdapterListener, naming the adapter
 * given at construction as the source of every event. When the listener is null, each callback
 * does nothing.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapter;

/**
 * T ties the constructor's listener to the type of the adapter it reports.
 */
public class AdmobEventForwarder<T extends HawkAdapter> extends AdListener {
    private HawkAdapterListener mHkAdListener;
    private T mAdapter;
    /**
     * Appended to each failure log line as a reference for the error codes.
     */
    private String admobErrorcodeUrl = "https://firebase.google.com/docs/admob/android/ad-events?hl=zh-CN#onadfailedtoload此网站需翻墙";

    /**
     * Both references are held for this forwarder's lifetime, and neither is checked at
     * construction.
     */
    public AdmobEventForwarder(HawkAdapterListener<T> listener, T adapter) {
        this.mHkAdListener = listener;
        this.mAdapter = adapter;
    }

    @Override
    public void onAdClosed() {
        if (this.mHkAdListener != null)
            this.mHkAdListener.onAdClosed(this.mAdapter);
    }

    /**
     * Only the four listed codes are logged as failures and forwarded, each with its value
     * unchanged. Any other code reaches only the error log.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdLogger.e("AdmobEventForwarder", "onAdFailedToLoad() >>>>>  errorCode >>>>>>>>    =" + errorCode);
        if (this.mHkAdListener != null) {
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_INTERNAL_ERROR    " + errorCode + "具体含义请参考:" + admobErrorcodeUrl);
                    this.mHkAdListener.onAdFailedToLoad(this.mAdapter, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_INVALID_REQUEST    " + errorCode + "具体含义请参考:" + admobErrorcodeUrl);
                    this.mHkAdListener.onAdFailedToLoad(this.mAdapter, AdRequest.ERROR_CODE_INVALID_REQUEST);
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_NETWORK_ERROR    " + errorCode + "具体含义请参考:" + admobErrorcodeUrl);
                    this.mHkAdListener.onAdFailedToLoad(this.mAdapter, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_NO_FILL    " + errorCode + "具体含义请参考:" + admobErrorcodeUrl);
                    this.mHkAdListener.onAdFailedToLoad(this.mAdapter, AdRequest.ERROR_CODE_NO_FILL);
                    break;
            }
        }
    }

    /**
     * Leaving the application is reported to the mediator as a click.
     */
    @Override
    public void onAdLeftApplication() {
        if (this.mHkAdListener != null) {
            this.mHkAdListener.onAdClicked(this.mAdapter);
        }
    }

    /**
     * An opened ad is forwarded as opened, separately from the click reported on leaving the
     * application.
     */
    @Override
    public void onAdOpened() {
        if (this.mHkAdListener != null) {
            this.mHkAdListener.onAdOpened(this.mAdapter);
        }
    }

    @Override
    public void onAdLoaded() {
        if (this.mHkAdListener != null) {
            this.mHkAdListener.onAdLoaded(this.mAdapter);
        }
    }
}
