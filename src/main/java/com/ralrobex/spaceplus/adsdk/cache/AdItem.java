/*
 * Defines one view of a single loaded native ad that does not depend on the ad network. Callers
 * can read its text, image URLs, drawables and a type tag without touching the SDK object
 * underneath. NativeAdWrapper implements it by dispatching to whichever SDK ad it holds.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.my.target.nativeads.models.ImageData;

public interface AdItem {

    public View createAdView(Context context);

    public Object getAdObject();

    public CharSequence getTitle();

    public CharSequence getDescription();

    /**
     * 获取主图url
     */
    public String getImageUrl();

    /**
     * 获取图标的url
     */
    public String getIconUrl();

    /**
     * 获取按钮文案（安装/查看/下载...）
     */
    public CharSequence getCallToAction();

    public AdDataType getDataType();

    /**
     * Tag returned by getDataType; NativeAdWrapper maps each wrapped ad class to one constant and
     * falls back to DATA_DEFAULT.
     */
    public enum AdDataType {
        DATA_DEFAULT, //unknown type
        DATA_INSTALL, //an install type. eg, AdMob
        DATA_CONTENT, //a content type. eg, AdMob
        DATA_FACEBOOK,
        DATA_HAWK,
        DATA_MOPUB,
        DATA_INTERSTITAL,
        DATA_BAIDU,
        DATA_RUVK,
        DATA_FLURRY,
        DATA_BATMOBI
    }

    /**
     * 广告的数据是否合法
     *
     * @return true: 有效。false: 无效
     */
    boolean isValid();

    /**
     * 获取广告选择信息，仅facebook第三方广告有，其他均为null
     */
    NativeAd.Image getAdChoicesInfo();

    /**
     * In NativeAdWrapper only the AdMob ads yield drawables here; every other source returns null.
     */
    Drawable getMainImageDrawable();

    Drawable getIconDrawable();

    /**
     * for MyTarget
     */
    ImageData getCoverImageData();
    ImageData getIconImageData();

}
