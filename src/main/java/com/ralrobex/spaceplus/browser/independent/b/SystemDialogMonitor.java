/*
 * Lets any number of listeners hear when the system asks to close its dialogs, by sharing one
 * broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS. The receiver is registered on the first
 * register call and unregistered when the last listener leaves; the registered flag tracks this.
 * Each delivered broadcast goes to all current listeners.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.util.ArrayList;

public class SystemDialogMonitor {
    private static final ArrayList<SystemDialogListener> listeners = new ArrayList<>();
    /**
     * Keeps the shared receiver from being registered twice or unregistered when it is not
     * registered.
     */
    private static boolean registered = false;

    public interface SystemDialogListener {
        void onSystemDialogClosed();
    }

    /**
     * Main thread only: the listener list and the flag are unsynchronized, and the receiver's
     * onReceive also runs on the main thread.
     */
    @MainThread
    public static void register(SystemDialogListener listener) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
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
    public static void unregister(SystemDialogListener listener) {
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
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // A listener must not register or unregister from inside onSystemDialogClosed,
                // because that changes the list during this loop.
                for (SystemDialogListener listener : listeners) {
                    listener.onSystemDialogClosed();
                }
            }
        }
    };
}
