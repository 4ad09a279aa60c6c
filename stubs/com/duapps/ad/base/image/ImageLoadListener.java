/* Stand-in for DU Ad SDK (not the real SDK): image load listener. */
package com.duapps.ad.base.image;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    void onLoadStart(String url, View view);

    void onLoadFail(String url, View view, int reason);

    void onLoadComplete(String url, View view, Bitmap bitmap);
}
