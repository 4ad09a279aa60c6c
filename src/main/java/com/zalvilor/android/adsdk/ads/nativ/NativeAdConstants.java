/*
 * Holds the string key for the landscape-image option in native-ad extras.
 */
package com.zalvilor.android.adsdk.ads.nativ;

public class NativeAdConstants {
    /**
     * Extras key of a Boolean: ask for landscape images.
     */
    public static final String IMAGE_ORIENTATION_LANDSCAPE = "image_orientation_landscape";
}
