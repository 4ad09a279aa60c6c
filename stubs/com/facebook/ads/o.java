/* Stand-in for Facebook Audience Network SDK (not the real SDK): media view (MediaView); shows the native ad's cover image. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class o extends ImageView {
    public o(Context context) {
        super(context);
    }

    public void setNativeAd(q ad) {
        q.a(ad.h(), this);
    }
}
