/* Stand-in for Facebook SDK core (not the real SDK): app events logger; writes each event to the log. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    /**
     * Records nothing here; the SDK logs an app activation.
     */
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userId) {
    }

    public void logEvent(String eventName, Bundle params) {
        Log.i("AppEventsLogger", "event " + eventName + " " + params);
    }
}
