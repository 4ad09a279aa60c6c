/*
 * Lazily created singleton that loads image URLs into ImageViews with Picasso.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads ad images into views through Picasso.
 */
public class ImageLoader {
    private static ImageLoader sInstance;
    private final Context mContext;

    private ImageLoader(Context context) {
        // Keeps the application context, so the static instance never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads calling for the first time still get one instance; later calls
     * ignore their context argument.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        Picasso.with(mContext).load(url).into(imageView);
    }
}
