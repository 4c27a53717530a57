/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * SplashActivity, and stores refreshed tokens via UserSession. onMessageReceived sends a message's
 * notification part to showDefaultNotification and its data part to showNotification, so one
 * message carrying both posts two notifications. On API 26 and up, showNotification posts through
 * NotificationHelper with id 101. Otherwise it posts with id 0, and so does
 * showDefaultNotification on every version, so each newer id-0 notification replaces the previous
 * one.
 */
package com.jk.rudi.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jk.rudi.R;
import com.jk.rudi.activities.SplashActivity;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.UserSession;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private void showNotification(JSONObject json) {
        Log.e("NOTIFICATION", "PUSH JSON: ==>" + json.toString());
        try {
            String body = "";
            // Title and body fall back to empty when a key is missing or blank after trimming. A
            // non-blank value is kept untrimmed, so "  Hi " stays "  Hi ".
            String title = (!json.has("title") || json.getString("title").trim().equalsIgnoreCase("")) ? "" : json.getString("title");
            if (json.has("body") && !json.getString("body").trim().equalsIgnoreCase("")) {
                body = json.getString("body");
            }
            DebugLog.log("NOTIFICATION", "title: " + title);
            DebugLog.log("NOTIFICATION", "message: " + body);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. FLAG_ACTIVITY_CLEAR_TOP
            // finishes any activities above an existing SplashActivity in the task.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // NotificationChannel and the channel-bound Notification.Builder need API 26, so only
            // this branch uses NotificationHelper. Its return skips the compat builder below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper notificationHelper = new NotificationHelper(this);
                Notification.Builder notificationBuilder = notificationHelper.buildNotification(title, body, pendingIntent);
                notificationHelper.getNotificationManager().notify(101, notificationBuilder.build());
                return;
            }
            // Below API 26 the compat builder ignores the channel id, so no channel needs to exist
            // for this path.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.default_notification_channel_id));
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setColor(getResources().getColor(R.color.color_actionbar_bg));
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);
            // Sound set on the builder takes effect here because only versions below API 26 reach
            // this code.
            builder.setSound(defaultUri);
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(0, builder.build());
            }
        } catch (JSONException e) {
            Log.e("NOTIFICATION", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            // Catches any other runtime exception from building or posting, so it is logged
            // instead of escaping the service.
            Log.e("NOTIFICATION", "Exception: " + e.getMessage());
        }
    }

    private void showDefaultNotification(String body) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above drop a notification whose channel NotificationHelper has not created yet.
            new NotificationHelper(this);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.default_notification_channel_id));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setColor(getResources().getColor(R.color.color_actionbar_bg));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setSound(defaultUri);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages whose notification part has body text reach showDefaultNotification. The
        // notification's own title is not used, and the app name is shown instead.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            DebugLog.log("NOTIFICATION", "Notification Body: " + remoteMessage.getNotification().getBody());
            showDefaultNotification(remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {
            DebugLog.log("NOTIFICATION", "Data Payload: " + remoteMessage.getData().toString());
            Map<String, String> data = remoteMessage.getData();
            JsonObject jsonObject = new JsonObject();
            JsonParser jsonParser = new JsonParser();
            // Values that parse as JSON are nested as such; anything else is kept as a plain string
            Iterator<String> it = data.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = data.get(key);
                try {
                    // For example, a value {"id":5} becomes a nested object and 5 becomes a
                    // number, so showNotification sees typed JSON rather than only strings.
                    jsonObject.add(key, jsonParser.parse(value));
                } catch (Exception unused) {
                    jsonObject.addProperty(key, value);
                }
            }
            try {
                // The Gson tree is serialised and parsed again by org.json because
                // showNotification reads a JSONObject. Any failure there is only logged.
                showNotification(new JSONObject(jsonObject.toString()));
            } catch (Exception e) {
                Log.e("NOTIFICATION", "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        UserSession.saveFcmToken(token);
        DebugLog.log("Token =======", "" + token);
    }
}
