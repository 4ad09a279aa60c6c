package com.zalvilor.android.adsdk.ads.bus;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus of the ad SDK: post hands the event to every registered subscriber on the
 * posting thread.
 */
public class EventBus {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private static EventBus sInstance;

    private final List<Subscriber> mSubscribers = new CopyOnWriteArrayList<>();

    /**
     * The flag is not read; every caller passes false.
     */
    public static synchronized EventBus getInstance(Context context, boolean flag) {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    public void register(Subscriber subscriber) {
        mSubscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : mSubscribers) {
            subscriber.onEvent(event);
        }
    }
}
