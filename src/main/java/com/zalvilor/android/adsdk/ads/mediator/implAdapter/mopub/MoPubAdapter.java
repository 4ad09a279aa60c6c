/*
 * Connects MoPub banners and interstitials to the Hawk mediation adapter interface.
 * requestBannerAd builds a fresh MoPubView, sizes it from the requested ad size and loads it with
 * a banner listener bound to the listener passed in; getBannerView hands that view to the caller.
 * requestInterstitialAd builds a MoPubInterstitial whose events go through getHawkAdapterListener
 * instead. Both requests attach the same targeting keyword string from getKeywords, and both
 * listeners turn MoPub error codes into Hawk failure codes with the same ordinal mapping.
 * onDestroy tears down and clears both objects.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.MediatorParametersSource;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 MoPubAdapter 接入mopub平台，加载mopub banner和mopub插屏广告：
 使用MoPubView和MoPubInterstitial 加载mopub banner和mopub插屏。
 */
public final class MoPubAdapter extends HawkBaseAdapter implements MediatorParametersSource {
    /**
     * Log tag for the AdLogger.log calls in this class and its listeners.
     */
    private static final String TAG = "MoPubAdapter";
    private MoPubView mMoPubView;
    private MoPubInterstitial mMoPubInterstitial;
    /**
     * Always the first entry of the keyword string built by getKeywords, even when the request
     * carries no targeting data.
     */
    private static final String MOPUB_NATIVE_CEVENT_VERSION = "tp=dfp_custom_1.0";

    /**
     * Supplies the extras type required by MediatorParametersSource.
     */
    public Class<MoPubExtras> getAdditionalParametersType() {
        return MoPubExtras.class;
    }

    /**
     * Supplies the server-parameter type required by MediatorParametersSource.
     */
    public Class<MoPubServerParameters> getServerParametersType() {
        return MoPubServerParameters.class;
    }


    @Override
    public void requestBannerAd(Context context, final HawkAdapterListener hawkAdapterListener, Bundle serverParameters,
                                HkMediatorAdSize adSize, HawkAdRequest request, Bundle extras) {

        // Each request destroys the previous view and builds a new one, which getBannerView
        // returns.
        if (mMoPubView != null) {
            mMoPubView.destroy();
        }
        mMoPubView = new MoPubView(context);
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context));
        mMoPubView.setLayoutParams(layoutParams);
        // The banner listener keeps the listener passed to this call, so banner events go there
        // and not to getHawkAdapterListener.
        mMoPubView.setBannerAdListener(new MBannerListener(hawkAdapterListener));
        // Bundle.getString returns null when "adUnitId" is absent.
        mMoPubView.setAdUnitId(serverParameters.getString("adUnitId"));
        // With autorefresh off, each banner shows one ad until requestBannerAd runs again.
        mMoPubView.setAutorefreshEnabled(false);//广告刷新状态
        if (request.isTesting()) {
            mMoPubView.setTesting(true);
        }

        // Location is set only when the request has one; otherwise the view keeps its default.
        if (request.getLocation() != null)
            mMoPubView.setLocation(request.getLocation());

        /*mopub 定向参数*/
        String keywords = getKeywords(request);

        mMoPubView.setKeywords(keywords);
        // Returns before loading finishes; MBannerListener reports the result.
        mMoPubView.loadAd();

    }


    /**
     * 请求加载mopub插屏
     */
    @Override
    public void requestInterstitialAd(Context context, Bundle serverParameters, HawkAdRequest request, Bundle extras){
        try {
            // The context must be an Activity; any other Context throws ClassCastException, which
            // the catch reports with code 2001.
            mMoPubInterstitial = new MoPubInterstitial((Activity) context,
                    serverParameters.getString("adUnitId"));
            mMoPubInterstitial.setInterstitialAdListener(new MediationInterstitialListener());
            if (request.isTesting()) {
                mMoPubInterstitial.setTesting(true);
            }

            /*mopub 定向参数*/
            String keywords = getKeywords(request);
            mMoPubInterstitial.setKeywords(keywords);
            mMoPubInterstitial.load();
        } catch (Throwable t) {
            if (getHawkAdapterListener() != null) {
                // Any throwable during setup, including a failed cast, is reported as code 2001
                // instead of one of the mapped MoPub codes.
                getHawkAdapterListener().onAdFailedToLoad(this, 2001);
            }
            AdLogger.printThrowable(t);
        }
    }


    /**
     * Appends comma-separated key:value pairs after the version entry, adding age, birthday and
     * gender only when they are non-null. For example, age 25 with no birthday or gender gives
     * "tp=dfp_custom_1.0,m_age:25".
     */
    private String getKeywords(HawkAdRequest request) {
        StringBuilder keywordBuilder = new StringBuilder(MOPUB_NATIVE_CEVENT_VERSION);

        if (request.getAgeInYears() != null) {
            keywordBuilder.append(",m_age:").append(request.getAgeInYears());
        }

        if (request.getBirthday() != null) {
            keywordBuilder.append(",m_birthday:").append(request.getBirthday());
        }

        if (request.getGender() != null) {
            keywordBuilder.append(",m_gender:").append(request.getGender());
        }

        return keywordBuilder.toString();
    }

    public void onResume() {
        // No need to implement.
    }

    public void onPause() {
        // No need to implement.
    }

    /**
     * Both ad objects are destroyed and nulled, so afterwards isLoaded and showInterstitial return
     * false and getBannerView returns null until a new request.
     */
    @Override
    public void onDestroy() {
        if (mMoPubView != null) {
            mMoPubView.destroy();
            mMoPubView = null;
        }
        if (mMoPubInterstitial != null) {
            mMoPubInterstitial.destroy();
            mMoPubInterstitial = null;
        }
    }

    @Override
    public View getBannerView() {
        return mMoPubView;
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.PlatForms.MOPUB.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.PlatForms.MOPUB.name();
    }

    @Override
    public boolean isUseable() {
        // Touching the MoPub classes throws NoClassDefFoundError when the MoPub library is absent,
        // and the catch turns that into false.
        try {

            return MoPubView.class != null && MoPubInterstitial.class != null;
        }catch (Exception | NoClassDefFoundError e){
            return false;
        }
    }

    @Override
    public boolean showInterstitial() {
        // isReady keeps show from being called before the interstitial has finished loading.
        if (mMoPubInterstitial != null && mMoPubInterstitial.isReady()) {
            mMoPubInterstitial.show();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean isLoaded() {
        // Logs the same readiness value that the next line returns.
        AdLogger.log(TAG, new Object[]{"mMoPubInterstitial=="
                + (mMoPubInterstitial != null && mMoPubInterstitial.isReady())});
        return mMoPubInterstitial != null && mMoPubInterstitial.isReady();

    }

    /**
     * mediation 插屏加载mopub插屏广告监听
     */
    private class MediationInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            AdLogger.log(TAG, new Object[]{"onInterstitialDismissed"});
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClosed(MoPubAdapter.this);
            }
        }

        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            AdLogger.logMessage(getSdkName() + "平台广告加载失败, 失败原因 : " + errorCode.toString());
            if (getHawkAdapterListener() != null) {
                // Maps by the enum's declaration position: ordinal 1 reports 3, ordinal 2 reports
                // 1, ordinal 7 reports 2, and any other ordinal reports 0, so ordinal 5 reports 0.
                // Reordering the MoPubErrorCode constants would change which code is reported.
                switch (errorCode.ordinal()) {
                    case 1:
                        getHawkAdapterListener().onAdFailedToLoad(MoPubAdapter.this, 3);
                        break;
                    case 2:
                        getHawkAdapterListener().onAdFailedToLoad(MoPubAdapter.this, 1);
                        break;
                    case 7:
                        getHawkAdapterListener().onAdFailedToLoad(MoPubAdapter.this, 2);
                        break;
                    default:
                        getHawkAdapterListener().onAdFailedToLoad(MoPubAdapter.this, 0);
                        break;
                }
            }
        }

        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            AdLogger.log(TAG, new Object[]{"onInterstitialLoaded"});
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdLoaded(MoPubAdapter.this);
            }
        }

        public void onInterstitialShown(MoPubInterstitial interstitial) {
            AdLogger.log(TAG, new Object[]{"onInterstitialLoaded"});
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdOpened(MoPubAdapter.this);
            }
        }

        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            AdLogger.log(TAG, new Object[]{"onInterstitialClicked"});
            if (getHawkAdapterListener() != null) {
                getHawkAdapterListener().onAdClicked(MoPubAdapter.this);
            }
        }
    }


    /**
     * mediation 自加载mopub banner广告监听
     */
    private class MBannerListener implements MoPubView.BannerAdListener {

        /**
         * Captured when the banner is requested, so this listener keeps reporting to the listener
         * of the request that created it.
         */
        private HawkAdapterListener mHawkAdapterListener;

        public MBannerListener(HawkAdapterListener hawkAdapterListener) {
            mHawkAdapterListener = hawkAdapterListener;
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            AdLogger.log(TAG, new Object[]{"onBannerClicked"});
            if (mHawkAdapterListener != null) {
                mHawkAdapterListener.onAdClicked(MoPubAdapter.this);
            }
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            // A collapse is reported as closed and then as leaving the application.
            AdLogger.log(TAG, new Object[]{"onBannerCollapsed"});
            if (mHawkAdapterListener != null) {
                mHawkAdapterListener.onAdClosed(MoPubAdapter.this);
            }
            if (mHawkAdapterListener != null) {
                mHawkAdapterListener.onAdLeftApplication(MoPubAdapter.this);
            }

        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            AdLogger.log(TAG, new Object[]{"onBannerExpanded"});
            if (mHawkAdapterListener != null) {
                mHawkAdapterListener.onAdOpened(MoPubAdapter.this);
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            AdLogger.logMessage(getSdkName() + "平台广告加载失败, 错误原因 : " + errorCode.toString());
            // Uses the same ordinal mapping as the interstitial listener; the two switches must be
            // changed together to stay consistent.
            switch (errorCode.ordinal()) {
                case 1:
                    if (mHawkAdapterListener != null){
                        mHawkAdapterListener.onAdFailedToLoad(MoPubAdapter.this, 3);
                    }
                    break;
                case 2:
                    if (mHawkAdapterListener != null) {
                        mHawkAdapterListener.onAdFailedToLoad(MoPubAdapter.this, 1);
                    }
                    break;
                case 7:
                    if (mHawkAdapterListener != null) {
                        mHawkAdapterListener.onAdFailedToLoad(MoPubAdapter.this, 2);
                    }
                    break;
                default:
                    if (mHawkAdapterListener != null) {
                        mHawkAdapterListener.onAdFailedToLoad(MoPubAdapter.this, 0);
                    }
                    break;
            }

        }

        @Override
        public void onBannerLoaded(MoPubView banner) {
            AdLogger.log(TAG, new Object[]{"onBannerLoaded"});
            if (mHawkAdapterListener != null) {
                mHawkAdapterListener.onAdLoaded(MoPubAdapter.this);
            }
        }
    };

}
