// Replaces NotificationUtils of notificationlib (com.ycbjie.notificationlib, not served): builds and posts a notification, on its own channel from Android 8.
package com.ycbjie.notificationlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * new NotificationUtils(context), the chained setters, then sendNotification(id, title, content, icon).
 */
public class NotificationUtils extends ContextWrapper {
    public static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "Default_Channel";

    private final NotificationManager manager;
    private boolean ongoing;
    private PendingIntent contentIntent;
    private String ticker;
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private long[] vibrate;

    public NotificationUtils(Context base) {
        super(base);
        manager = (NotificationManager) base.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setVibrate(long[] pattern) {
        this.vibrate = pattern;
        return this;
    }

    public NotificationCompat.Builder getNotification(String title, String content, int icon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setWhen(System.currentTimeMillis());
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (vibrate != null) {
            builder.setVibrate(vibrate);
        }
        return builder;
    }

    /** Posts the notification under this id (replacing an earlier one with the same id). */
    public void sendNotification(int notifyId, String title, String content, int icon) {
        manager.notify(notifyId, getNotification(title, content, icon).build());
    }
}
