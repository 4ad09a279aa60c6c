package com.ralrobex.spaceplus.browser.independent.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.aa;
import com.a.a.af;
import com.a.a.v;
import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class ImageLoader {
    public static void loadInto(ImageView target, String link, int placeHolderId) {
        aa creator = v.a(target.getContext()).a(link);
        // Resource id 0 is never a valid resource, so only positive ids set a placeholder.
        if (placeHolderId > 0) {
            creator.a(placeHolderId);
        }
        creator.a(target);
    }

    public static void loadBitmap(String link, final ResultCallback<Bitmap> callback) {
        // Uses the application context, so the request isn't tied to a view's context.
        v.a(PrivacyBrowserApplication.getInstance()).a(link).a(new af() {
            @Override
            public void a(Bitmap bitmap, v.d from) {
                callback.onResult(bitmap);
            }

            // Both non-bitmap outcomes report null, so callers must handle a null result.
            @Override
            public void a(Drawable drawable) {
                callback.onResult(null);
            }

            @Override
            public void b(Drawable drawable) {
                callback.onResult(null);
            }
        });
    }
}
