/* Stand-in for Facebook Audience Network SDK (not the real SDK): media view (MediaView); shows the native ad's cover image. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    /**
     * Shows the cover image only; the SDK can also play video.
     */
    public void setNativeAd(NativeAd ad) {
        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), this);
    }
}
