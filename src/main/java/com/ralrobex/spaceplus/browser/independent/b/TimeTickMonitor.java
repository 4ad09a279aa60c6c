/*
 * Shares one broadcast receiver for the once-a-minute ACTION_TIME_TICK among listeners. It is
 * registered on the first register call and unregistered when the last listener leaves. The system
 * delivers this broadcast only to receivers registered in code, which is why it is registered at
 * runtime here instead of in the manifest.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.util.ArrayList;

public class TimeTickMonitor {

    private static final ArrayList<TimeTickListener> listeners = new ArrayList<>();
    /**
     * Keeps the shared receiver from being registered twice or unregistered when it is not
     * registered.
     */
    private static boolean registered = false;

    public interface TimeTickListener {
        void onTimeTick();
    }

    /**
     * Main thread only: the listener list and the flag are unsynchronized, and onReceive runs on
     * the main thread.
     */
    @MainThread
    public static void register(TimeTickListener listener) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.setPriority(Integer.MAX_VALUE);
            PrivacyBrowserApplication.getInstance().getApplicationContext().registerReceiver(receiver, filter);
            registered = true;
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing an unknown listener does nothing harmful; the receiver is released only once the
     * list becomes empty.
     */
    public static void unregister(TimeTickListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            PrivacyBrowserApplication.getInstance().unregisterReceiver(receiver);
            registered = false;
        }
    }

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listeners.isEmpty()) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // A listener must not register or unregister from inside onTimeTick, because that
                // changes the list during this loop.
                for (TimeTickListener l : listeners) {
                    l.onTimeTick();
                }
                if (Logger.isDebug()) {
                    Logger.logMessage("**************** Time Tick ****************");
                }
            }
        }
    };
}
