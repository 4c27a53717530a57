/*
 * Creates the app's notification channel and builds notifications that post to it, using API 26
 * classes throughout. Constructing an instance registers the channel at once, so
 * buildNotification's builder targets a channel already registered. getNotificationManager caches
 * the system service for both steps.
 */
package com.jk.rudi.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.RingtoneManager;

import com.jk.rudi.R;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
        createNotificationChannel();
    }

    public void createNotificationChannel() {
        // Calling this again with an existing id keeps that channel's lights and vibration
        // settings; only text such as the name is updated.
        NotificationChannel notificationChannel = new NotificationChannel("com.jk.rudi.ANDROID", "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    public Notification.Builder buildNotification(String title, String body, PendingIntent pendingIntent) {
        // Returns the builder rather than a Notification so callers can adjust it before build().
        // The channel id must match the one registered above.
        return new Notification.Builder(getApplicationContext(), "com.jk.rudi.ANDROID").setContentTitle(title).setContentText(body).setSmallIcon(R.mipmap.ic_launcher).setColor(getResources().getColor(R.color.color_actionbar_bg)).setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pendingIntent).setAutoCancel(true);
    }

    public NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }
}
