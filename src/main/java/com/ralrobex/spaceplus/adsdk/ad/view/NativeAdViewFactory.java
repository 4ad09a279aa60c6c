/*
 * Builds a native ad view from a cached AdItem for whichever ad network produced it. buildAdView
 * reads the item's data type and inflates one of three layouts through inflateAdView. It then
 * calls the matching populate or set method, which fills the title, description and
 * call-to-action, loads the icon, and inserts a cover view at the front of the image container.
 * Mopub items supply their own view through createAdView instead. Any non-null result is then
 * registered for interaction with the HKNativeAd, and Builder gathers these inputs before calling
 * buildAdView on a new factory.
 */
package com.ralrobex.spaceplus.adsdk.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.ralrobex.spaceplus.adsdk.R;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;
import com.ralrobex.spaceplus.adsdk.cache.AdItem;
import com.etap.EtapNative;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.my.target.nativeads.NativeAd;

/**
 * Holds no fields, so each method works only on its arguments and one instance could build any
 * number of views.
 */
public class NativeAdViewFactory {
    /**
     * Code outside this package that is not a subclass cannot call this constructor and must go
     * through Builder.build to get a view.
     */
    protected NativeAdViewFactory() {
    }
    /**
     * Install items get their own layout; buildAdView casts the inflated root to
     * NativeAppInstallAdView, so the root element of adver_item_ad9_install must be that type.
     */
    private View inflateInstallView(Context context, int index){
       return   View.inflate(context, R.layout.adver_item_ad9_install, null);
    }
    /**
     * Returns a freshly inflated, parentless layout for the given type. Hawk, Facebook, Flurry,
     * default and the RUVK/Batmobi/Baidu group all use adver_item_ad9_sub, while content and
     * install get their own layouts. Any type not listed here, such as DATA_MOPUB, leaves
     * inflateView null.
     */
    private View inflateAdView(Context context, AdItem.AdDataType type, int index){
        View inflateView = null;
        switch (type) {
            case DATA_HAWK:
                inflateView = inflateHawkView(context,index);
                break;
            case DATA_FACEBOOK:
                inflateView =  inflateFacebookView(context,index);
                break;
            case DATA_CONTENT:
                inflateView =  inflateContentView(context,index);
                break;
            case DATA_INSTALL:
                inflateView = inflateInstallView(context,index);
                break;
            case DATA_DEFAULT:
                inflateView = inflateHawkView(context,index);
                break;
            case DATA_FLURRY:
                inflateView = inflateFlurryView(context,index);
                break;
            // These three types share the sub layout; after the assignment, control falls into
            // default, which only breaks, so the result matches a case that breaks.
            case DATA_RUVK:
            case DATA_BATMOBI:
            case DATA_BAIDU:
                inflateView = inflateSubView(context,index);
            default:
                break;
        }

        return inflateView;
    }
    /**
     * View.inflate with a null root returns the layout's root view unattached, so the caller
     * decides where, or whether, it is added to a parent.
     */
    private View inflateHawkView(Context context, int index){
        return   View.inflate(context, R.layout.adver_item_ad9_sub, null);
    }
    private View inflateFlurryView(Context context, int index){
        return   View.inflate(context, R.layout.adver_item_ad9_sub, null);
    }
    private View inflateSubView(Context context, int index){
        return   View.inflate(context, R.layout.adver_item_ad9_sub, null);
    }
    private View inflateFacebookView(Context context, int index){
        return   View.inflate(context, R.layout.adver_item_ad9_sub, null);
    }
    /**
     * buildAdView casts this layout's root to NativeContentAdView, so adver_item_ad9_content must
     * have that type at its root.
     */
    private View inflateContentView(Context context, int index){
        return   View.inflate(context, R.layout.adver_item_ad9_content, null);
    }

    /**
     * Fills the shared sub layout for a Facebook item. A Facebook MediaView fills the image
     * container, the text fields come from adData, and the AdChoices container receives the view
     * returned by adData.createAdView. Nothing is done when adView is null, but adData is read
     * without a null check, so callers must pass a non-null item.
     */
    private void populateFacebookAdView(Context context, View adView, AdItem adData, AdKey options, int index)
    {
        if (adView != null) {
            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);
            com.facebook.ads.MediaView adImage = new com.facebook.ads.MediaView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adImage.setLayoutParams(lp);

            // Index 0 makes the media view the first child, so children already declared in the
            // container's layout draw above it.
            coverImg.addView(adImage, 0);

            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);
            Button actionBtn = adView.findViewById(R.id.action_btn);
            actionBtn.setText(adData.getCallToAction());

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            adTitle.setText(adData.getTitle());
            adDesp.setText(adData.getDescription());

            // The icon slot shows the AdChoices image rather than an app icon; when the item has
            // no AdChoices info, the slot is hidden entirely.
            if (adData.getAdChoicesInfo() != null){
                com.facebook.ads.NativeAd.downloadAndDisplayImage(adData.getAdChoicesInfo(),adIcon);
            }else {
                adIcon.setVisibility(View.GONE);
            }

            Object nativeAdObj = adData.getAdObject();

            // The media view gets the native ad only when the object is a Facebook NativeAd. Otherwise it
            // stays empty.
            if(nativeAdObj instanceof com.facebook.ads.NativeAd)
            {
                adImage.setNativeAd((com.facebook.ads.NativeAd) nativeAdObj);
            }

            LinearLayout adChoicesView = adView.findViewById(R.id.adver_choices_container);
            // The container is set visible explicitly before the view from createAdView is added,
            // so the AdChoices view shows regardless of the layout's own visibility setting.
            adChoicesView.setVisibility(View.VISIBLE);

            View adChoicesController = adData.createAdView(context);
            adChoicesView.addView(adChoicesController);

            Log.d(AdHelper.TAG, "setFacebookAdView---facebook小圖的url地址----nativeAd.getIconUrl()=" + adData.getIconUrl());
            Log.d(AdHelper.TAG, "setFacebookAdView---facebook大圖的url地址----nativeAd.getBigImageUrl()=" + adData.getImageUrl());
        }
    }
    /**
     * Fills the AdMob install layout. Each child is both filled from adData and handed to the
     * matching NativeAppInstallAdView setter, so the SDK knows which view is the headline, body,
     * call-to-action, media and icon. A null adView skips all of this.
     */
    private void populateAppInstallAdView(Context context, AdItem adData, NativeAppInstallAdView adView, AdKey options, int index)
    {
        if (adView != null) {
            TextView title = adView.findViewById(R.id.adver_title);

            title.setText(adData.getTitle());
            adView.setHeadlineView(title);

            TextView body = adView.findViewById(R.id.adver_descrip);

            body.setText(adData.getDescription());
            adView.setBodyView(body);

            Button button = adView.findViewById(R.id.action_btn);

            button.setText(adData.getCallToAction());
            adView.setCallToActionView(button);

            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            MediaView mediaView = new MediaView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.setLayoutParams(lp);

            // The MediaView is inserted at index 0 of the container and then registered through
            // setMediaView.
            coverImg.addView(mediaView, 0);
            adView.setMediaView(mediaView);

            // expandTouchArea receives the media view, the ad root and the screen width from
            // DisplayUtils.getScreenWidth; the same call pattern recurs for each network below.
            DisplayUtils.expandTouchArea(mediaView, adView, DisplayUtils.getScreenWidth(context));

            ImageView icon = adView.findViewById(R.id.adver_icon);

            // The icon comes from a drawable the item already holds, so nothing is downloaded
            // here. With no drawable, the icon is hidden but is still passed to setIconView.
            if (adData.getIconDrawable() != null) {
                icon.setImageDrawable(adData.getIconDrawable());
            }
            else {
                icon.setVisibility(View.GONE);
            }

            adView.setIconView(icon);

            Log.d(AdHelper.TAG, "populateAppInstallAdView---admob小圖的url地址----nativeAppInstallAd.getIconUrl()=" + adData.getIconUrl());
            Log.d(AdHelper.TAG, "populateAppInstallAdView---admob大圖的url地址----nativeAppInstallAd.getBigImageUrl()=" + adData.getImageUrl());
        }
    }
    /**
     * Works like the install path, with two differences: the cover is a plain ImageView filled
     * from getMainImageDrawable rather than a MediaView, and the icon slot is registered as the
     * logo view.
     */
    private void populateContentAdView(Context context, AdItem adData, NativeContentAdView adView,AdKey options, int index)
    {
        if (adView != null) {
            TextView title = adView.findViewById(R.id.adver_title);

            title.setText(adData.getTitle());
            adView.setHeadlineView(title);

            TextView body = adView.findViewById(R.id.adver_descrip);

            body.setText(adData.getDescription());
            adView.setBodyView(body);

            Button button = adView.findViewById(R.id.action_btn);

            button.setText(adData.getCallToAction());
            adView.setCallToActionView(button);

            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImg.addView(imageView, 0);
            DisplayUtils.expandTouchArea(imageView, adView, DisplayUtils.getScreenWidth(context));
            // Without a main drawable, the image view stays blank but is still registered through
            // setImageView.
            if (adData.getMainImageDrawable() != null) {
                imageView.setImageDrawable(adData.getMainImageDrawable());
            }

            adView.setImageView(imageView);

            ImageView icon = adView.findViewById(R.id.adver_icon);

            if (adData.getIconDrawable() != null) {
                icon.setImageDrawable(adData.getIconDrawable());
            }
            else {
                icon.setVisibility(View.GONE);
            }

            adView.setLogoView(icon);

            Log.d(AdHelper.TAG, "populateContentAdView---admob小圖的url地址----nativeContentAd.getIconUrl()=" + adData.getIconUrl());
            Log.d(AdHelper.TAG, "populateContentAdView---admob大圖的url地址----nativeContentAd.getBigImageUrl()=" + adData.getImageUrl());
        }
    }
    /**
     * Loads one named Flurry asset into a view, or hides the view when the ad has no asset of that
     * name. For example, an ad without "secBrandingLogo" ends with the sponsored image set to
     * GONE.
     */
    private void bindFlurryField(FlurryAdNative nativeAd, String field, View nativeView){
        FlurryAdNativeAsset adField =
                nativeAd.getAsset(field);

        if (adField != null) {
            adField.loadAssetIntoView(nativeView);
        } else {
            nativeView.setVisibility(View.GONE);
        }
    }
    /**
     * Binds a Flurry ad whose ad object must be a FlurryAdNative. Every lookup and binding sits
     * inside the try block, so an exception at any step stops binding there and leaves the view
     * partly filled, with no error reported. Nothing is done when adView or adData is null.
     */
    private void setFlurryAdView(Context context, View adView, AdItem adData, AdKey options, int index)
    {
        if (adView != null && adData != null) {
            try {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            TextView adDesp = adView.findViewById(R.id.adver_descrip);
            FlurryAdNative nativeAd = (FlurryAdNative) adData.getAdObject();

            // The title slot receives the "source" asset and the description slot the "headline"
            // asset; no text is set directly from adData.
            bindFlurryField(nativeAd,"source",adTitle);
            bindFlurryField(nativeAd,"headline",adDesp);
            // The sponsored image is made visible first, so the only way it ends up hidden is
            // bindFlurryField setting it to GONE when "secBrandingLogo" is absent.
            adView.findViewById(R.id.adver_sponsored_image).setVisibility(View.VISIBLE);
            bindFlurryField(nativeAd,"secBrandingLogo",adView.findViewById(R.id.adver_sponsored_image));
            bindFlurryField(nativeAd,"secImage",adIcon);
            bindFlurryField(nativeAd,"callToAction",actionBtn);
            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);
            // A video ad gets a FrameLayout bound to "videoUrl"; any other ad gets a FIT_XY
            // ImageView bound to "secHqImage". Either way the new view goes in at index 0 of the
            // cover container.
            if(nativeAd.isVideoAd()){
                FrameLayout adImage = new FrameLayout(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                adImage.setLayoutParams(lp);
                coverImg.addView(adImage,0);
                bindFlurryField(nativeAd,"videoUrl",adImage);
            }else{
                ImageView adImage = new ImageView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                adImage.setLayoutParams(lp);
                coverImg.addView(adImage,0);
                bindFlurryField(nativeAd,"secHqImage",adImage);
            }

            Log.d(AdHelper.TAG, "setflurryAdview----------isVideo=" + nativeAd.isVideoAd());

            // Here the whole image container is passed to expandTouchArea, whereas the other
            // networks pass the cover view they created.
            DisplayUtils.expandTouchArea(coverImg, adView, DisplayUtils.getScreenWidth(context));
            } catch (Exception e) {
                // binding errors are ignored
            }
        }
    }
    /**
     * Fills the sub layout for a RUVK item, using image data the item already holds and
     * NativeAd.loadImageToView rather than URLs. A missing icon hides the icon slot, while a
     * missing cover leaves the FIT_XY cover image blank.
     */
    private void setRuVkAdView(Context context, View adView, AdItem adData, AdKey options, int index)
    {
        if (adView != null) {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);

            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            ImageView adImage = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            adImage.setLayoutParams(lp);
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);

            coverImg.addView(adImage, 0);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            actionBtn.setText(adData.getCallToAction());

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            adTitle.setText(adData.getTitle());
            adDesp.setText(adData.getDescription());

            if (adData.getIconImageData() != null) {
                NativeAd.loadImageToView(adData.getIconImageData(),adIcon);
            }else {
                adIcon.setVisibility(View.GONE);
            }

            if (adData.getCoverImageData() != null) {
                NativeAd.loadImageToView(adData.getCoverImageData(),adImage);
            }
            DisplayUtils.expandTouchArea(adImage, adView, DisplayUtils.getScreenWidth(context));

            Log.d(AdHelper.TAG, "setRuVkAdView---ruvk大圖的url地址---bigImageUrl-=" + adData.getImageUrl());
            Log.d(AdHelper.TAG, "setRuVkAdView---ruvk小圖的url地址---iconImageUrl-=" + adData.getIconUrl());
        }
    }

    /**
     * Fills the sub layout for a Baidu item, loading the icon and cover by URL through Picasso.
     * TextUtils.isEmpty treats both null and "" as missing: a missing icon URL hides the icon, and
     * a missing cover URL leaves the cover blank.
     */
    private void setBaiduAdView(Context context, View adView, AdItem baiduAdData, AdKey options, int index)
    {
        if (adView != null) {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);
            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            ImageView adImage = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            adImage.setLayoutParams(lp);
            coverImg.addView(adImage, 0);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            actionBtn.setText(baiduAdData.getCallToAction());

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            adTitle.setText(baiduAdData.getTitle());
            adDesp.setText(baiduAdData.getDescription());

            String adIconUrl = baiduAdData.getIconUrl();

            if (!TextUtils.isEmpty(adIconUrl)) {
                // Picasso loads asynchronously, so the icon can appear after this method returns
                // and after the view has been registered.
                Picasso.with(context).load(adIconUrl)
                        .into(adIcon);
            } else {
                adIcon.setVisibility(View.GONE);
            }

            DisplayUtils.expandTouchArea(adImage, adView, DisplayUtils.getScreenWidth(context));

            String bigImageUrl = baiduAdData.getImageUrl();

            Log.d(AdHelper.TAG, "setBaiduAdView---baidu大圖的url地址---bigImageUrl-=" + bigImageUrl);

            if (!TextUtils.isEmpty(bigImageUrl)) {
                Picasso.with(context).load(bigImageUrl).into(adImage);
            }

            Log.d(AdHelper.TAG, "setBaiduAdView---baidu小圖的url地址----nativeAd.getIconUrl()=" + baiduAdData.getIconUrl());
        }
    }

    /**
     * 设置batmobi广告view
     */
    private void setBatmobiAdView(Context context, View adView, AdItem adData, AdKey options, int index)
    {
        // Follows the same URL and Picasso steps as the Baidu path. It then makes the
        // call-to-action button non-clickable and registers the view with the item's EtapNative ad
        // object.
        if (adView != null) {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);

            FrameLayout adImage = adView.findViewById(R.id.adver_img_container);
            ImageView coverImage = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImage.setLayoutParams(lp);
            adImage.addView(coverImage,0);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            actionBtn.setText(adData.getCallToAction());

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            adTitle.setText(adData.getTitle());
            adDesp.setText(adData.getDescription());


            String adIconUrl = adData.getIconUrl();

            if (!TextUtils.isEmpty(adIconUrl)) {
                Picasso.with(context).load(adIconUrl)
                        .into(adIcon);
            } else {
                adIcon.setVisibility(View.GONE);
            }

            // With clickable off, the button no longer handles taps itself, so touches on it reach
            // its parent views instead.
            actionBtn.setClickable(false);

            DisplayUtils.expandTouchArea(coverImage, adView, DisplayUtils.getScreenWidth(context));

            String bigImageUrl = adData.getImageUrl();

            Log.d(AdHelper.TAG, "setBatmobiAdView---batmobi大圖的url地址---bigImageUrl-=" + bigImageUrl);

            if (!TextUtils.isEmpty(bigImageUrl)) {
                Picasso.with(context).load(bigImageUrl).into(coverImage);
            }

            Log.d(AdHelper.TAG, "setBatmobiAdView---batmobi小圖的url地址----nativeAd.getIconUrl()=" + adData.getIconUrl());

            // The ad object must be an EtapNative or null; null skips registration. registerView
            // takes the root view and the first entry of getAds(), so that list must hold at least
            // one ad.
            EtapNative nativeAd = (EtapNative) adData.getAdObject();

            if(nativeAd != null){
                nativeAd.registerView(adView, nativeAd.getAds().get(0));
            }
        }
    }
    /**
     * Sets only the title, description and call-to-action text. An empty FIT_XY ImageView is still
     * added to the cover container, but no icon or cover image is loaded.
     */
    private void setDefaultAdView(Context context, View adView, AdItem adData, AdKey options, int index){
        if (adView != null) {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);


            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            ImageView adImage = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            adImage.setLayoutParams(lp);
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImg.addView(adImage, 0);

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            adTitle.setText(adData.getTitle());
            adDesp.setText(adData.getDescription());
            actionBtn.setText(adData.getCallToAction());
        }
    }

    /**
     * Works like the Baidu path with two differences: the cover ImageView keeps its default scale
     * type, and an empty icon URL leaves the icon slot as the layout defines it instead of hiding
     * it.
     */
    private void setHawkAdView(Context context, View adView, AdItem adData, AdKey options, int index) {
        if (adView != null) {
            ImageView adIcon = adView.findViewById(R.id.adver_icon);
            TextView adTitle = adView.findViewById(R.id.adver_title);

            FrameLayout coverImg = adView.findViewById(R.id.adver_img_container);

            ImageView adImage = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            adImage.setLayoutParams(lp);
            coverImg.addView(adImage, 0);

            TextView adDesp = adView.findViewById(R.id.adver_descrip);

            Button actionBtn = adView.findViewById(R.id.action_btn);

            adTitle.setText(adData.getTitle());
            adDesp.setText(adData.getDescription());
            actionBtn.setText(adData.getCallToAction());

            String adIconUrl = adData.getIconUrl();

            Log.d(AdHelper.TAG, "setHawkAdView---Hawk小圖的url地址---imageUrl-=" + adIconUrl);

            if (!TextUtils.isEmpty(adIconUrl)) {
                Picasso.with(context).load(adIconUrl).into(adIcon);
            }

            String bigImageUrl = adData.getImageUrl();

            Log.d(AdHelper.TAG, "setHawkAdView---Hawk大圖的url地址---bigImageUrl-=" + bigImageUrl);

            if (!TextUtils.isEmpty(bigImageUrl)) {
                Picasso.with(context).load(bigImageUrl).into(adImage);
            }
        }
    }

    /**
     * Returns null when adData or nativeAd is null, or when the item's type matches no case below.
     * Otherwise it returns a parentless view that has been filled and registered with nativeAd;
     * the caller must add it to a container.
     */
    public View buildAdView(Context context, AdItem adData, HKNativeAd nativeAd, int index, AdKey options) {
        View adView = null;

        if (adData == null || nativeAd == null) {
            return adView;
        }

        AdItem.AdDataType dataType = adData.getDataType();


        switch (dataType) {
            // Example: a DATA_FLURRY item inflates the sub layout, sets that view as the Flurry
            // tracking view, and only then binds its assets.
            case DATA_FLURRY:
                adView = inflateAdView(context,AdItem.AdDataType.DATA_FLURRY,index);
                // The ad object must be a FlurryAdNative. This cast, and the call on the freshly inflated
                // view, run outside the try block in setFlurryAdView, so failures here propagate.
                FlurryAdNative flurryNativeAd = (FlurryAdNative)adData.getAdObject();
                flurryNativeAd.setTrackingView(adView);
                setFlurryAdView(context, adView, adData, options,index);
                break;
            case DATA_HAWK:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_HAWK,index);
                setHawkAdView(context, adView, adData, options,index);
                break;
            case DATA_FACEBOOK:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_FACEBOOK,index);
                populateFacebookAdView(context, adView, adData, options,index);
                break;
            case DATA_CONTENT:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_CONTENT,index);
                // The cast needs the content layout's root to be a NativeContentAdView; any other
                // root type throws ClassCastException here.
                populateContentAdView(context, adData, (NativeContentAdView) adView, options,index);
                break;

            case DATA_INSTALL:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_INSTALL,index);
                populateAppInstallAdView(context, adData, (NativeAppInstallAdView) adView, options,index);
                break;
            case DATA_DEFAULT:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_DEFAULT,index);
                setDefaultAdView(context, adView, adData, options, index);
                break;
            // Mopub is the only type that skips inflation and binding. The item's own view is used
            // as it is, though it is still registered with nativeAd below.
            case DATA_MOPUB:
                adView = adData.createAdView(context);
                break;
            case DATA_BAIDU:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_BAIDU,index);
                setBaiduAdView(context, adView, adData, options,index);
                break;

            case DATA_RUVK:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_RUVK,index);
                setRuVkAdView(context, adView, adData, options,index);
                break;
            case DATA_BATMOBI:
                adView = inflateAdView(context, AdItem.AdDataType.DATA_BATMOBI,index);
                setBatmobiAdView(context, adView, adData, options,index);
                break;

        }

        // unregisterView runs before registerViewForInteraction, so the HKNativeAd is told to drop
        // any view it tracked earlier before it takes the new one.
        if (adView != null) {
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(adView);
        }

        return adView;

    }
    /**
     * Every field starts null except index, which defaults to 1. If build runs without setAdData
     * or setHkAd, buildAdView receives null and returns null.
     */
    public static class Builder {
        private AdItem adData;
        private HKNativeAd hkAd;
        private int index = 1;
        private AdKey options;
        public Builder() {
        }

        /**
         * Each call creates a new factory and reads the builder's current fields, so calling build
         * again yields a second, independent view built from the same data.
         */
        public View build(Context context) {
            NativeAdViewFactory factory = new NativeAdViewFactory();

            return factory.buildAdView(context, adData, hkAd,index,options);
        }
        /**
         * The index is stored and forwarded through buildAdView to the inflate and populate
         * methods.
         */
        public Builder setIndex(int index){
            this.index = index;
            return this;
        }
        public Builder setOptions(AdKey options){
            this.options = options;
            return this;
        }
        public Builder setAdData(AdItem adData) {
            this.adData = adData;
            return this;
        }

        public Builder setHkAd(HKNativeAd hkAd) {
            this.hkAd = hkAd;
            return this;
        }

    }
}
