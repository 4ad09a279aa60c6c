/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad listener (AdListener). */
package com.facebook.ads;

public interface e {
    void onError(b_2 ad, d error);

    void onAdLoaded(b_2 ad);

    void onAdClicked(b_2 ad);

    void onLoggingImpression(b_2 ad);
}
