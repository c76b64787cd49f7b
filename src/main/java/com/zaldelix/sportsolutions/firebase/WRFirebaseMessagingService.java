/*
 * Turns each incoming data message into a system notification. onMessageReceived reads messageId,
 * message and type from the payload and passes them to createNotification. createNotification
 * ensures the "Main" channel exists and builds the notification. Tapping it opens the news detail
 * screen for type "news" and the splash screen for any other type. The message id serves as both
 * the notification id and the PendingIntent request code.
 */
package com.zaldelix.sportsolutions.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldelix.sportsolutions.NewsDetails;
import com.zaldelix.sportsolutions.R;
import com.zaldelix.sportsolutions.Splash;
import com.zaldelix.sportsolutions.helpers.Help;

import org.json.JSONException;
import org.json.JSONObject;

public class WRFirebaseMessagingService extends FirebaseMessagingService {

    private static final String NEWS_ACTION="OPEN_NEWS_DETAILS";
    private static final String SPLASH_ACTION="OPEN_SPLASH";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Help.w("message received", remoteMessage.getData().toString());


        try {

            // getInt and getString throw JSONException when messageId or type is missing, and also
            // when messageId is not numeric; getInt does accept a numeric string such as "42". In
            // those cases no notification is shown. The message text is read straight from the
            // map, so a missing message gives null text instead of an exception.
            JSONObject params = new JSONObject (remoteMessage.getData());
            createNotification(params.getInt("messageId"),remoteMessage.getData().get("message"),params.getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDeletedMessages() {

        super.onDeletedMessages();
    }

    private void createNotification(int messageId, String message, String type) {

        Log.d("FCM_Notification", "Creating notification: newsId=" + messageId + ", type=" + type);

        // Create notification channel (Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // The channel id "Main" must match the one created in createNotificationChannel; below
        // Android 8.0 it is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Main")
                .setSmallIcon(R.drawable.ic_notification_white)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        Intent intent;
        if ("news".equals(type)) {
            Log.d("FCM_Notification", "Creating intent for NewsDetails");
            intent = new Intent(this, NewsDetails.class);
            intent.putExtra("newsId", messageId);
        } else {
            Log.d("FCM_Notification", "Creating intent for Splash");
            intent = new Intent(this, Splash.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context; together
        // with CLEAR_TASK the opened screen replaces any existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using messageId as the request code keeps each message's PendingIntent distinct, so one
        // notification's newsId extra is not overwritten by another's. FLAG_UPDATE_CURRENT
        // refreshes the extras when an id repeats, and FLAG_IMMUTABLE is required for Android 12
        // and later targets.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A new message with the same messageId replaces the earlier notification instead of
        // adding another.
        notificationManager.notify(messageId, builder.build());

        Log.d("FCM_Notification", "Notification sent with ID: " + messageId);
    }

    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                "Main",
                "Notifiche Principali",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Notifiche principali");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

        Log.d("FCM_Notification", "Notification channel created");
    }
}
