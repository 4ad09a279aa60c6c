/*
 * Adapts the Google Mobile Ads banner and interstitial APIs to the mediator's HawkAdapter
 * contract. Each request method builds a fresh AdView or InterstitialAd and reads its ad unit from
 * the mediation settings bundle. It then turns the shared HawkAdRequest into an AdRequest through
 * createAdRequest and starts the load. Banner events go through a separate AdmobEventForwarder
 * bound to the listener argument. Interstitial events go through the inner forwarder, which looks
 * up the base class's listener on every call. onPause, onResume and onDestroy act on whichever ad
 * objects exist when they are called.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvilor.android.adsdk.ads.log.AdLogger;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.MediatorParametersSource;

public class AdmobAdapter extends HawkBaseAdapter implements MediatorParametersSource {
    protected static final String TAG = AdmobAdapter.class.getSimpleName();
    /**
     * Key in the mediation settings bundle whose string value becomes the ad unit id, for banners
     * and interstitials alike.
     */
    private static final String Admob_AD_UNIT_KEY = "ad_unit";

    /**
     * Replaced on every banner request and returned by getBannerView, so it is null until the
     * first banner request runs.
     */
    private AdView mAdView;
    /**
     * Replaced on every interstitial request; showInterstitial and isLoaded use it without a null
     * check, so requestInterstitialAd must run first.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Copies the targeting values from the mediator request into an AdMob request. A null gender
     * becomes 0; otherwise the enum's ordinal is sent, so reordering that enum's constants changes
     * the value AdMob receives.
     */
    private AdRequest createAdRequest(HawkAdRequest request) {
        AdRequest.Builder builder = new AdRequest.Builder()
                .setLocation(request.getLocation())
                .setRequestAgent(request.getRequestAgent()).
                        setBirthday(request.getBirthday()).
                        setGender(request.getGender() == null ? 0 : request.getGender().ordinal())
                .setIsDesignedForFamilies(request.isDesignedForFamilies());
        // The content URL is set only when the mediator request carries one.
        if(request.getContentUrl() != null) {
            builder.setContentUrl(request.getContentUrl());
        }
        // The fixed test-device ids are registered only when the request is marked as testing.
        if (request.isTesting()) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("891C3AF8F5F0FD50C73ACE1CAD670548");
        }
        return builder.build();
    }

    /**
     * Reports failures to the listener passed in and never throws.
     */
    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void requestBannerAd(final Context context,
                                HawkAdapterListener listener, Bundle mediationSettings,
                                HkMediatorAdSize mediatorAdSize, HawkAdRequest mediatorRequest,
                                Bundle customEventExtras) {
        try {
            this.mAdView = new AdView(context);
            // Without an ad unit, no load starts and the listener argument gets
            // ERROR_CODE_INVALID_REQUEST at once.
            if (mediationSettings.containsKey(Admob_AD_UNIT_KEY)) {
                this.mAdView.setAdUnitId(mediationSettings.getString(Admob_AD_UNIT_KEY));
                int widthInPixels = mediatorAdSize.getWidthInPixels(context);
                int heightInPixels = mediatorAdSize.getHeightInPixels(context);

                // AdSize takes dp, so each pixel size is divided by the system density and
                // rounded. For example, 480x75 px at density 1.5 gives 320x50 dp.
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int widthInDp = Math.round((float) widthInPixels / dm.density);
                int heightInDp = Math.round((float) heightInPixels / dm.density);

                AdSize adSize = new AdSize(widthInDp, heightInDp);
                this.mAdView.setAdSize(adSize);
                // The forwarder captures the listener argument rather than the stored base-class
                // listener, so banner callbacks reach whoever made this request.
                this.mAdView.setAdListener(new AdmobEventForwarder(listener, this));
                AdRequest adRequest = createAdRequest(mediatorRequest);
                this.mAdView.loadAd(adRequest);
            } else {
                listener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        } catch (Throwable t) {
            // Any Throwable, including a class-loading error from the ads library, is reported as
            // ERROR_CODE_INTERNAL_ERROR instead of propagating.
            listener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
            AdLogger.e(TAG, "google play service version error", t);
        }
    }

    /**
     * Returns the view from the latest banner request, loaded or not.
     */
    @Override
    public View getBannerView() {
        return this.mAdView;
    }

    /**
     * There is no listener argument here, so every failure goes to the listener held by the base
     * class and is dropped when that listener is null.
     */
    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void requestInterstitialAd(final Context context,
                                      Bundle mediationSettings, HawkAdRequest mediatorRequest,
                                      Bundle customEventExtras) {
        try {
            mInterstitialAd = new InterstitialAd(context);
            if (mediationSettings.containsKey(Admob_AD_UNIT_KEY)) {
                mInterstitialAd.setAdUnitId(mediationSettings.getString(Admob_AD_UNIT_KEY));
                // The inner forwarder reads the base-class listener when each event arrives, not
                // when it is created.
                mInterstitialAd.setAdListener(new AdmobIntitialEventForwarder());
                AdRequest adRequest = createAdRequest(mediatorRequest);
                mInterstitialAd.loadAd(adRequest);
            } else {
                if(getHawkAdapterListener()!=null){
                    getHawkAdapterListener().onAdFailedToLoad(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
                AdLogger.e(TAG , "  *******   unid 为空  *******");

            }

        } catch (Throwable t) {
            if(getHawkAdapterListener()!=null){
                getHawkAdapterListener().onAdFailedToLoad(this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            AdLogger.e(TAG, "google play service version error", t);
        }
    }

    /**
     * Shows only an ad that has finished loading and reports whether it did.
     */
    @Override
    public boolean showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * As an inner class, it reaches the enclosing adapter's getHawkAdapterListener and reports
     * AdmobAdapter.this as the source of each event.
     */
    public class AdmobIntitialEventForwarder<T extends HawkAdapter> extends AdListener {

        public AdmobIntitialEventForwarder() {
        }

        @Override
        public void onAdClosed() {
            if(getHawkAdapterListener()!=null){
                getHawkAdapterListener().onAdClosed(AdmobAdapter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdLogger.e("AdmobEventForwarder", "onAdFailedToLoad() >>>>>  errorCode >>>>>>>>    =" + errorCode);
            if(getHawkAdapterListener()!=null){
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,AdRequest.ERROR_CODE_INTERNAL_ERROR);
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,AdRequest.ERROR_CODE_INVALID_REQUEST);
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,AdRequest.ERROR_CODE_NETWORK_ERROR);
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,AdRequest.ERROR_CODE_NO_FILL);
                        break;
                }
            }
        }

        /**
         * Leaving the application is what the mediator receives as a click.
         */
        @Override
        public void onAdLeftApplication() {
            if(getHawkAdapterListener()!=null)
                getHawkAdapterListener().onAdClicked(AdmobAdapter.this);
        }

        @Override
        public void onAdOpened() {
            if(getHawkAdapterListener()!=null)
                getHawkAdapterListener().onAdOpened(AdmobAdapter.this);
        }

        @Override
        public void onAdLoaded() {
            if(getHawkAdapterListener()!=null){
                getHawkAdapterListener().onAdLoaded(AdmobAdapter.this);
            }
        }
    }

    /**
     * Reflects only the interstitial; banner load state is not consulted.
     */
    @Override
    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
    }

    /**
     * Destroys the banner and detaches both listeners, so the forwarders are not called after
     * teardown. The interstitial has no destroy call; only its listener is removed.
     */
    @Override
    public void onDestroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
            this.mAdView.setAdListener(null);
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    /**
     * Only the banner is paused; the interstitial is left as it is.
     */
    public void onPause() {
        if (this.mAdView != null)
            this.mAdView.pause();
    }

    public void onResume() {
        if (this.mAdView != null)
            this.mAdView.resume();
    }

    /**
     * Both the id and the name come from the same ADMOB platform constant.
     */
    @Override
    public int getSdkType() {
        return HawkAdPlatform.PlatForms.ADMOB.id;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.PlatForms.ADMOB.name();
    }

    /**
     * Referring to InterstitialAd.class needs the ads library at run time. If the library is
     * missing, the NoClassDefFoundError is caught and false is returned.
     */
    @Override
    public boolean isUseable() {
        try {
            return InterstitialAd.class != null;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }
}
