package com.calvolix.dpboss.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvolix.dpboss.Activity.CommonActivitie.MainActivity;
import com.calvolix.dpboss.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only the superclass runs, so a refreshed token is not sent anywhere from here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if the message contains data payload
        if (remoteMessage.getData().size() > 0) {
            String category = remoteMessage.getData().get("category");
            String message = remoteMessage.getData().get("message");

            // Check if the message is for deposit success
            if ("deposit".equals(category)) {
                // Trigger a broadcast to notify the activity to show the dialog
                Intent intent = new Intent("SHOW_DIALOG");
                intent.putExtra("message", message);
                sendBroadcast(intent);
            }
        }

        // Show the notification payload with a custom view
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }
    }

    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "firebase_notification_channel";

        // Create notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it unchanged, so calling this on
            // every message does not reset user settings.
            NotificationChannel channel = new NotificationChannel(channelId, "Firebase Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Create RemoteViews for custom notification
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_custom_view);
        remoteView.setTextViewText(R.id.notification_title, title);
        remoteView.setTextViewText(R.id.notification_subtitle, body);
        remoteView.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);

        // Create an intent that opens the MainActivity when the notification is clicked
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Create a one-shot PendingIntent with FLAG_IMMUTABLE
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,  // Request code
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );

        // Build the notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(remoteView)    // Use the custom layout
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);    // Set the pending intent

        // Show notification
        notificationManager.notify(0, notificationBuilder.build());
    }

}
