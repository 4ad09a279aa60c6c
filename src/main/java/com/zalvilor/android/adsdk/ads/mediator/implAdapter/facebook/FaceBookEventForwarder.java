package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import com.facebook.ads.b_2;
import com.facebook.ads.d;
import com.facebook.ads.e;

/**
 * Every callback is empty, so any event delivered here is dropped.
 */
public class FaceBookEventForwarder implements e {

    @Override
    public void onError(b_2 ad, d error) {
    }

    @Override
    public void onAdLoaded(b_2 ad) {
    }

    @Override
    public void onAdClicked(b_2 ad) {

    }

    @Override
    public void onLoggingImpression(b_2 ad) {
    }

}
