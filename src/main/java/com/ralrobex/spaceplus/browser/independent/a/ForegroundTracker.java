/*
 * Turns the activity start and stop events relayed by ActivityTracker into one app-wide foreground
 * or background state, and notifies registered listeners only when that state flips.
 * registerLifecycle must be called for the state to change at all. Until then isForeground reports
 * false, because the state starts as background. On each stop, the move to background is decided
 * by asking ActivityTracker whether any live activity is still started. Listeners sit in a static
 * list and stay there until removeListener is called.
 */
package com.ralrobex.spaceplus.browser.independent.a;

import android.app.Activity;

import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.Logger;

import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker {
    /**
     * addListener rejects duplicates, so each listener is told once per change.
     */
    private static final LinkedList<ForegroundListener> listeners = new LinkedList<>();
    /**
     * Starts true so that the first started activity counts as a move to the foreground.
     */
    private static boolean background = true;

    public static void addListener(ForegroundListener foregroundListener) {
        if (!listeners.contains(foregroundListener)) {
            listeners.add(foregroundListener);
        }
    }

    public static void removeListener(ForegroundListener foregroundListener) {
        listeners.remove(foregroundListener);
    }


    public static boolean isForeground() {
        return !background;
    }

    public static void registerLifecycle() {
        ActivityTracker.addCallback(new ActivityTracker.ActivityCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after being in the background notifies; starts of further
                // activities while already in the foreground do nothing.
                if (background) {
                    background = false;
                    for (ForegroundListener listener : listeners) {
                        listener.onForegroundChanged(true);
                    }
                    if (Logger.isDebug()) {
                        Logger.logMessage("****************APP到了前台****************");
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!background) {
                    // ActivityTracker removes the stopping activity from its started set before it
                    // forwards this call, so that activity is not counted as started below.
                    List<Activity> aliveActivities = ActivityTracker.getAliveActivities();
                    // With no live activity left, the app is in the background; a null list is
                    // treated the same as an empty one.
                    if (aliveActivities == null || aliveActivities.isEmpty()) {
                        background = true;
                        for (ForegroundListener listener : listeners) {
                            listener.onForegroundChanged(false);
                        }
                        if (Logger.isDebug()) {
                            Logger.logMessage("****************APP到了后台****************");
                        }
                        return;
                    }

                    // Example: activity A opens B, so B starts and then A stops; B is still
                    // started, so changed becomes false and no background event fires.
                    boolean changed = true;
                    for (Activity alive : aliveActivities) {
                        if (ActivityTracker.isStarted(alive)) {
                            changed = false;
                            break;
                        }
                    }
                    if (changed) {
                        background = true;
                        for (ForegroundListener listener : listeners) {
                            listener.onForegroundChanged(false);
                        }
                        if (Logger.isDebug()) {
                            Logger.logMessage("****************APP到了后台****************");
                        }
                    }
                }
            }
        });
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }
}
