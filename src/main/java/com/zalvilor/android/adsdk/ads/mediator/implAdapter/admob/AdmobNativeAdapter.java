/*
 * Loads one AdMob native ad, either app-install or content, and exposes it through the
 * HawkNativeAdapter contract. loadNativeAdOfProxy stores the application context and extras, and
 * loadAd then builds an AdLoader for both formats. The AdLoader uses this adapter as the format
 * callback and an anonymous listener for failures and opens. Whichever format arrives is kept in
 * mNativeAd and announced through notifyNativeAdLoaded. registerViewForInteraction, generateDigits
 * and onDestroy then branch on that ad's runtime type. Failures pass through notifyNativeAdFailed,
 * which logs them and forwards the four known codes.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DigestUtil;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdConstants;

import java.util.Map;

public class AdmobNativeAdapter extends HawkNativeAdapter implements NativeAppInstallAd.OnAppInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener {
    /**
     * Application context of the caller, updated on each load that passes a non-null context, and
     * used to build the AdLoader.
     */
    private Context mContext;
    /**
     * Latest loaded ad of either format; null until a format callback runs.
     */
    private NativeAd mNativeAd;
    /**
     * Set only while null, so later loads keep reusing the extras from the first load.
     */
    private Map mExtras;
    private String admobErrorcodeUrl = "https://firebase.google.com/docs/admob/android/ad-events?hl=zh-CN#onadfailedtoload此网站需翻墙";

    @Override
    @RequiresPermission(Manifest.permission.INTERNET)
    protected boolean loadNativeAdOfProxy(@NonNull Context context, @NonNull Map extras) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (this.mExtras == null) {
            this.mExtras = extras;
        }
        return this.loadAd();
    }

    /**
     * Overrides the base notifier to log each known code before passing it on unchanged.
     */
    @Override
    protected void notifyNativeAdFailed(int errorCode) {
        AdLogger.e("AdmobNativeAdapter", "onAdFailedToLoad() >>>>>  errorCode >>>>>>>>    =" + errorCode);
        // A code outside these four is logged above but never passed to the base class, so no
        // failure is reported for it.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_INTERNAL_ERROR    " + errorCode + ",具体含义请参考:" + admobErrorcodeUrl);
                super.notifyNativeAdFailed(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_INVALID_REQUEST    " + errorCode + ",具体含义请参考:" + admobErrorcodeUrl);
                super.notifyNativeAdFailed(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_NETWORK_ERROR    " + errorCode + ",具体含义请参考:" + admobErrorcodeUrl);
                super.notifyNativeAdFailed(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                AdLogger.logFailure("Admob广告加载失败,  失败码 : ERROR_CODE_NO_FILL        " + errorCode + ",具体含义请参考:" + admobErrorcodeUrl);
                super.notifyNativeAdFailed(AdRequest.ERROR_CODE_NO_FILL);
                break;
        }
    }

    /**
     * Reads the placement id and landscape flag from the stored extras. A missing flag is unboxed
     * when the options are built and throws, so it ends in the catch as an internal error.
     */
    @RequiresPermission(Manifest.permission.INTERNET)
    public boolean loadAd() {
        try {
            String placementID = (String) this.mExtras.get("placementid");
            Boolean imageOrientationIsLandscape = (Boolean) this.mExtras.get(NativeAdConstants.IMAGE_ORIENTATION_LANDSCAPE);
            // Video inside native ads starts muted.
            VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
            NativeAdOptions nativeAdOptions = (new NativeAdOptions.Builder()).setImageOrientationLandscape(imageOrientationIsLandscape).setVideoOptions(videoOptions).build();
            (new AdLoader.Builder(this.mContext, placementID))
                    .forAppInstallAd(this)
                    .forContentAd(this)
                    .withNativeAdOptions(nativeAdOptions)
                    .withAdListener(new AdListener() {

                        // Loader failures go through this adapter's notifyNativeAdFailed, so they
                        // get the same logging and code filtering.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            AdmobNativeAdapter.this.notifyNativeAdFailed(errorCode);
                            AdLogger.e("admob", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening a native ad is reported to the mediator as a click.
                            AdLogger.e("admob", "onAdOpened");
                            AdmobNativeAdapter.this.notifyNativeAdClick(AdmobNativeAdapter.this);
                        }

                        // Success is not reported here; the format callbacks carry the ad and
                        // notify instead.
                        @Override
                        public void onAdLoaded() {
                            AdLogger.e("admob", "onAdLoaded");
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            AdLogger.e("admob", "onAdClosed");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            AdLogger.e("admob", "onAdLeftApplication");
                        }
                    })
                    .build().loadAd((new AdRequest.Builder()).build());
        } catch (Throwable t) {
            // Any Throwable while building or starting the loader becomes
            // ERROR_CODE_INTERNAL_ERROR, and true is still returned.
            this.notifyNativeAdFailed(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            AdLogger.logThrowable(t);
        }
        return true;
    }


    /**
     * Binds the ad only when the view class matches the loaded format. With no ad or a mismatched
     * view, nothing is bound, and true is returned either way.
     */
    @Override
    public boolean registerViewForInteraction(View view) {
        if (view instanceof NativeContentAdView && this.mNativeAd instanceof NativeContentAd) {

            ((NativeContentAdView) view).setNativeAd(this.mNativeAd);
        } else if (view instanceof NativeAppInstallAdView && this.mNativeAd instanceof NativeAppInstallAd) {
            ((NativeAppInstallAdView) view).setNativeAd(this.mNativeAd);
        }
        return true;
    }

    /**
     * Nothing to undo, since registerViewForInteraction keeps no reference to the view.
     */
    @Override
    public void unregisterView() {

    }

    @Override
    public Object getHawkNativeAd() {
        return this.mNativeAd;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.ADMOB;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.ADMOB.name();
    }

    /**
     * The suffix "1" is used for app-install ads and "2" for content ads, so equal headlines from
     * the two kinds give different digest input. Returns null before any ad has loaded.
     */
    @Override
    public String generateDigits() {
        return mNativeAd != null ?
                mNativeAd instanceof NativeAppInstallAd ?
                        DigestUtil.digest((String) ((NativeAppInstallAd) mNativeAd).getHeadline() + "1")
                        : DigestUtil.digest((String) ((NativeContentAd) mNativeAd).getHeadline() + "2")
                : null;
    }

    /**
     * Referring to NativeAd.class needs the ads library to be loadable at run time.
     */
    @Override
    public boolean isUseable() {
        return NativeAd.class != null;
    }

    /**
     * Each format callback replaces any earlier ad before announcing the new one, so
     * getHawkNativeAd returns the most recent ad.
     */
    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

        this.mNativeAd = nativeAppInstallAd;
        notifyNativeAdLoaded(nativeAppInstallAd);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        this.mNativeAd = nativeContentAd;
        notifyNativeAdLoaded(nativeContentAd);
    }

    /**
     * Destroys the stored ad through its concrete format type; with no ad loaded, nothing happens.
     */
    @Override
    public void onDestroy() {
        if (this.mNativeAd != null) {
            if (this.mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) this.mNativeAd).destroy();
            } else if (this.mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) this.mNativeAd).destroy();
            }
        }

    }
}
