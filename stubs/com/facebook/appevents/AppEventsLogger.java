/* Stand-in for Facebook SDK core (not the real SDK): app events logger; writes each event to the log.
   Short names: static a(Application) activate, static c(Context) new logger, a(String) user id,
   a(String, Bundle) log event. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static void a(Application application) {
    }

    public static AppEventsLogger c(Context context) {
        return new AppEventsLogger();
    }

    public static void a(String userId) {
    }

    public void a(String eventName, Bundle params) {
        Log.i("AppEventsLogger", "event " + eventName + " " + params);
    }
}
