/*
 * Holds the display fields of one native ad, namely texts, star rating, icon and image lists and
 * an untyped attached object. Static helpers load an image URL into an ImageView through
 * ImageLoader. The class also defines the map keys under which adapters read their placement id,
 * app id and device ids.
 */
package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalvilor.android.adsdk.ads.model.ImageInfo;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.util.ImageLoader;

import java.util.List;

public class HawkNativeAd implements NativeAdContract {
    /**
     * RuVkNativeAdapter reads its placement id under this key, as a numeric string.
     */
    public static final String KEY_PLACEMENT_ID = "placementid";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_DEVICE_IDS = "deviceIds";
    /**
     * Untyped object set by the caller; no code in this class reads it.
     */
    private Object mAdObject;
    private String mAdTitle;
    private String mAdDescription;
    private String mCallToAction;
    private double mAdStarRate;
    private List<ImageInfo> mAdIcons;
    private List<ImageInfo> mAdImages;

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        this.mAdTitle = adTitle;
    }

    public String getAdDescription() {
        return mAdDescription;
    }

    public void setAdDescription(String adDescription) {
        this.mAdDescription = adDescription;
    }

    /**
     * Reads the same field as getCallToAction; both return the value stored by setCallToAction.
     */
    public String getAdCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        this.mCallToAction = callToAction;
    }

    public double getAdStarRate() {
        return mAdStarRate;
    }

    public void setAdStarRate(double adStarRate) {
        this.mAdStarRate = adStarRate;
    }

    public Object getAdObject() {
        return mAdObject;
    }

    public void setAdObject(Object adObject) {
        this.mAdObject = adObject;
    }

    public List<ImageInfo> getAdIcons() {
        return mAdIcons;
    }

    public void setAdIcons(List<ImageInfo> adIcons) {
        this.mAdIcons = adIcons;
    }

    public List<ImageInfo> getAdImages() {
        return mAdImages;
    }

    public void setAdImages(List<ImageInfo> adImages) {
        this.mAdImages = adImages;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public static void downloadAndDisplayImage(Context context, ImageInfo imageInfo, ImageView imageView) {
        // All three arguments must be non-null; otherwise nothing is loaded and only an info line
        // is logged.
        if (context != null && imageInfo != null && imageView != null) {
            ImageLoader.getInstance(context).displayImage(imageView, imageInfo.getUrl());
        } else {
            AdLogger.info("The param can not be null");
        }
    }

    public static void downloadAndDisplayImage(Context context, String url, ImageView imageView) {
        // Only the URL is checked here; the context and view are passed to ImageLoader as given.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance(context).displayImage(imageView, url);
        } else {
            AdLogger.info("The param can not be null");
        }
    }
}
