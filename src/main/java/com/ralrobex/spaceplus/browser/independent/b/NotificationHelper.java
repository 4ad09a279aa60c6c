/*
 * Builds a simple notification with NotificationCompat and posts it through the system
 * NotificationManager. It also hands out increasing ids to callers that want a separate
 * notification each time.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class NotificationHelper {
    /**
     * The counter starts at 100000, so the first id handed out is 100001.
     */
    private static volatile int notificationId = 100000;

    /**
     * Synchronized, so two concurrent callers never get the same id.
     */
    public static synchronized int nextNotificationId() {
        notificationId++;
        return notificationId;
    }

    @SuppressWarnings("deprecation")
    public static void show(boolean isAutoCancel, Bitmap largeIcon, int smallIcon, PendingIntent pendingIntent, String title, String content, int id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(PrivacyBrowserApplication.getInstance());
        builder.setAutoCancel(isAutoCancel);
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(smallIcon);
        // The time shown is when this method runs.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(content);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) PrivacyBrowserApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // new one.
        notificationManager.notify(id, notification);
    }
}
