/*
 * Factory and lazy holder for the shared EventSink that all report helpers send through.
 */
package com.ralrobex.spaceplus.browser.stats.event.sink;

import android.content.Context;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class EventDispatcher {
    public static final int TYPE_FACEBOOK = 1;
    private static EventSink instance;

    /**
     * Factory for create EventSink
     *
     * @param type only TYPE_FACEBOOK creates a sink, other values give null
     */
    public static EventSink create(int type, Context context) {
        // Any type other than TYPE_FACEBOOK returns null.
        EventSink sink = null;
        if (type == TYPE_FACEBOOK) {
            sink = new FacebookEventSink(context);
        }

        return sink;
    }

    public static EventSink getInstance() {
        // Created on first use with the application instance as context; later calls return the
        // same sink.
        if (instance == null) {
            instance = create(TYPE_FACEBOOK, PrivacyBrowserApplication.getInstance());
        }
        return instance;
    }



}
