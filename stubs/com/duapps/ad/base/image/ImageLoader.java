/* Stand-in for DU Ad SDK (not the real SDK): image loader, over Picasso. */
package com.duapps.ad.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(final String url, final ImageView view, final ImageLoadListener listener) {
        listener.onLoadStart(url, view);
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFail(url, view, 0);
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view, new Callback() {
            @Override
            public void onSuccess() {
                Drawable d = view.getDrawable();
                listener.onLoadComplete(url, view, d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null);
            }

            @Override
            public void onError() {
                listener.onLoadFail(url, view, 0);
            }
        });
    }
}
