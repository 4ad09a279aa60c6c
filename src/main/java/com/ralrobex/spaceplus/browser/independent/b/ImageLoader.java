/*
 * Loads images from a link through Picasso, either straight into an ImageView or as a Bitmap
 * passed to a ResultCallback.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class ImageLoader {
    public static void loadInto(ImageView target, String link, int placeHolderId) {
        RequestCreator creator = Picasso.with(target.getContext()).load(link);
        // Zero or negative ids mean no placeholder resource.
        if (placeHolderId > 0) {
            creator.placeholder(placeHolderId);
        }
        creator.into(target);
    }

    public static void loadBitmap(String link, final ResultCallback<Bitmap> callback) {
        // Uses the application context, so the load is not tied to any activity.
        Picasso.with(PrivacyBrowserApplication.getInstance()).load(link).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onResult(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // A failure is reported as a null bitmap.
                callback.onResult(null);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                // onPrepareLoad also reports null, so a caller can get null before the real bitmap
                // and must accept more than one result.
                callback.onResult(null);
            }
        });
    }
}
