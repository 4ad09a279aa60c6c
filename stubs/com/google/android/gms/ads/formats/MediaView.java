/* Stand-in for Google Mobile Ads SDK (not the real SDK): media view; the ad view loads the ad's main image into it. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }
}
