/*
 * Lazily creates one shared instance under the class lock, ignoring its context; post returns at
 * once without keeping the event.
 */
package com.zalvilor.android.adsdk.ads.bus;

import android.content.Context;

/**
 * In-process event bus of the ad SDK. Nothing in the app subscribes, so posted events go nowhere.
 */
public class EventBus {
    private static EventBus sInstance;

    /**
     * The flag is not read; every caller passes false.
     */
    public static synchronized EventBus getInstance(Context context, boolean flag) {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    public void post(Object event) {
    }
}
