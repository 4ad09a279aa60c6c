/*
 * Wraps the application's activity lifecycle callbacks so that other code can subscribe to them
 * and can query which activities are alive or started. registerWith installs one platform
 * callback. On each event it first updates the tracker's own state, which is a list of weak
 * references to created activities and two lists of hash codes for started and stopped activities.
 * It then forwards the event to every callback added with addCallback. Because state changes
 * before forwarding, subscribers already see the new state, which ForegroundTracker depends on.
 * All state is static and unsynchronized; the platform delivers these callbacks on the main
 * thread.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class ActivityTracker {

    // Subscribers added through addCallback; duplicates are rejected by equals, so each subscriber
    // gets each event once.
    private static final LinkedList<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new LinkedList<>();
    // Weak references, so tracking does not keep activities from being collected; pruneActivities
    // drops entries whose activity is gone or finishing.
    private static final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    // Activities are identified by hashCode; each start or stop moves the hash from one list to
    // the other, so it sits in at most one of them.
    private static final ArrayList<Integer> startedHashes = new ArrayList<>();
    private static final ArrayList<Integer> stoppedHashes = new ArrayList<>();

    public static void addCallback(ActivityCallbacks activityCallbacks) {
        if (!lifecycleCallbacks.contains(activityCallbacks)) {
            lifecycleCallbacks.add(activityCallbacks);
        }
    }

    public static void removeCallback(ActivityCallbacks activityCallbacks) {
        lifecycleCallbacks.remove(activityCallbacks);
    }

    // Nothing is tracked or forwarded until this runs; each call registers a new callback with the
    // application.
    public static void registerWith(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Moves the hash into the started list before subscribers are told, so isStarted
                // already reports true inside their onActivityStarted.
                Integer hash = activity.hashCode();
                if (!startedHashes.contains(hash)) {
                    startedHashes.add(hash);
                }
                stoppedHashes.remove(hash);

                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Integer hash = activity.hashCode();
                if (!stoppedHashes.contains(hash)) {
                    stoppedHashes.add(hash);
                }
                startedHashes.remove(hash);

                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Prunes first, so the list does not keep growing with collected or finishing
                // activities.
                pruneActivities();
                activities.add(new WeakReference<>(activity));

                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the entry before subscribers run, so getAliveActivities called from
                // their onActivityDestroyed no longer lists it.
                forgetActivity(activity);

                for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
                    callback.onActivityDestroyed(activity);
                }
            }
        });
    }

    // Matches by exact class name rather than instanceof, so subclasses of activityClass are not
    // returned.
    public static List<Activity> getActivitiesOf(Class activityClass) {
        pruneActivities();

        List<Activity> holder = new LinkedList<>();
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity a = activityWeakReference.get();
            if (a != null && !a.isFinishing()) {
                if (a.getClass().getName().equals(activityClass.getName())) {
                    holder.add(a);
                }
            }
        }
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        return holder.isEmpty() ? null : holder;
    }

    // Returns the first live, non-finishing match in creation order, or null.
    public static Activity getActivityOf(Class activityClass) {
        pruneActivities();

        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity a = activityWeakReference.get();
            if (a != null && !a.isFinishing()) {
                if (a.getClass().getName().equals(activityClass.getName())) {
                    return a;
                }
            }
        }
        return null;
    }

    // Unlike getActivitiesOf, this returns an empty list, not null, when no activity is alive.
    public static List<Activity> getAliveActivities() {
        pruneActivities();

        List<Activity> holder = new LinkedList<>();
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity a = activityWeakReference.get();
            if (a != null && !a.isFinishing()) {
                holder.add(a);
            }
        }
        return holder;
    }

    // True between an activity's onActivityStarted and onActivityStopped; false for an activity
    // that was never started.
    public static boolean isStarted(Activity activity) {
        return startedHashes.contains(activity.hashCode());
    }

    public static boolean isStopped(Activity activity) {
        return stoppedHashes.contains(activity.hashCode());
    }

    // Compares by reference and removes at most one entry; breaking right after the remove stops
    // the for-each from going on over the changed list.
    private static void forgetActivity(Activity activity) {
        pruneActivities();

        for (WeakReference<Activity> activityRef : activities) {
            Activity a = activityRef.get();
            if (activity == a) {
                activities.remove(activityRef);
                break;
            }
        }
    }

    // Collects dead or finishing entries first and removes them afterwards, because removing
    // inside the for-each would throw ConcurrentModificationException.
    private static void pruneActivities() {
        List<WeakReference<Activity>> pruned = new LinkedList<>();
        for (WeakReference<Activity> activityRef : activities) {
            Activity a = activityRef.get();
            if (a != null && !a.isFinishing()) {
                continue;
            }
            pruned.add(activityRef);
        }
        activities.removeAll(pruned);
    }

    // No-op adapter for subscribers, so they override only the events they need.
    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
