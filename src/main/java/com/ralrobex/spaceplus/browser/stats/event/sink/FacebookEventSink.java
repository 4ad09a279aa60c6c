/*
 * Sends events to Facebook app events. send asks the event for a Bundle, and logEvent strips
 * entries with null values or empty keys. It then takes the event name stored under KEY_EVENT_NAME
 * and logs the remaining entries as parameters. In debug builds, a copy taken before filtering is
 * printed.
 */
package com.ralrobex.spaceplus.browser.stats.event.sink;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;
import com.ralrobex.spaceplus.browser.stats.event.EventKeys;
import com.facebook.appevents.AppEventsLogger;
import com.zalvilor.android.browser.util.DebugUtil;

import java.util.ArrayList;
import java.util.Set;

class FacebookEventSink implements EventSink{
    private static final String TAG = FacebookEventSink.class.getSimpleName();
    private AppEventsLogger facebookLogger;

    FacebookEventSink(Context context) {
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    @Override public void setUserId(String uid) {
        if(facebookLogger != null) {
            facebookLogger.setUserID(uid);
        }
    }

    public void logEvent(Bundle eventParams) {
        Bundle paramsCopy = null;
        if(DebugUtil.isDebug().booleanValue() && eventParams != null) {
            // The copy is taken before filtering, so the debug log shows the original parameters,
            // including nulls and the event name.
            paramsCopy = (Bundle) eventParams.clone();
        }
        if (facebookLogger != null && eventParams != null) {
            //过滤value为null的数值
            Set<String> keySet = eventParams.keySet();
            ArrayList<String> deleteKey = new ArrayList(keySet.size() - 1);
            // Keys are collected first and removed after the loop, so the key set is not changed
            // while it is being iterated.
            for(String key: keySet) {
                Object value = eventParams.get(key);
                if(value == null || key == null || key.length() < 1) {
                    deleteKey.add(key);
                }
            }
            for(String key: deleteKey) {
                eventParams.remove(key);
            }
            // The name is read after filtering and then removed, so it is not also sent as a
            // parameter. For example, {eventname=space_time, usetime=5000} logs event space_time
            // with usetime=5000.
            String eventName = eventParams.getString(EventKeys.KEY_EVENT_NAME);
            eventParams.remove(EventKeys.KEY_EVENT_NAME);

            facebookLogger.logEvent(eventName, eventParams);
            if(DebugUtil.isDebug().booleanValue() && eventParams != null) {
                Log.e("facebookevent==> : ", "eventName:" + eventName + " : " + paramsCopy.toString() );
            }
        }
    }

    /**
     * A null event counts as success; only an event whose toBundle returns null makes send return
     * false.
     */
    @Override public boolean send(BaseEvent event) {
        if(event != null) {
            Bundle params = event.toBundle();
            if (params != null) {
                logEvent(params);
            } else {
                return false;
            }
        }
        return true;
    }
}
