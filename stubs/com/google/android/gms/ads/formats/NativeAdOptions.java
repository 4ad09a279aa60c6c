/* Stand-in for Google Mobile Ads SDK (not the real SDK): native ad options (kept, not used). */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        /** landscape image orientation */
        public Builder setImageOrientationLandscape(boolean landscape) {
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
