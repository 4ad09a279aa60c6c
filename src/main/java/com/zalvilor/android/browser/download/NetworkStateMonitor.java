/*
 * Passes system connectivity-change broadcasts on to registered listeners through one receiver
 * shared by the single instance. register must be called with a context before any callback
 * arrives, and unregister undoes it.
 */
package com.zalvilor.android.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateMonitor {

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action reaches each listener, in the order they were added.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                for (ConnectivityListener l:listeners) {
                    l.onConnectivityChanged();
                }
            }
        }
    };

    /**
     * addListener skips duplicates, but code adding to this public list directly does not.
     */
    public List<ConnectivityListener> listeners = new ArrayList<>();


    private static NetworkStateMonitor instance;

    private NetworkStateMonitor() {

    }

    public void register(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    public void unregister(Context context) {
        if (context != null) {
            // Android throws IllegalArgumentException when this receiver is not registered with
            // the given context.
            context.unregisterReceiver(connectivityReceiver);
        }
    }

    public static NetworkStateMonitor getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new NetworkStateMonitor();
        }

        return instance;
    }

    public void addListener(ConnectivityListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

}
