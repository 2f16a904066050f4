/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens
 * MainActivity. The message's "type" and "value" data entries are carried over as intent extras.
 * On Android O and later, a silent default channel is created first. Deleted messages and new
 * tokens are only passed to the superclass; the token is not stored or sent anywhere here.
 */
package com.media.editor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseService extends FirebaseMessagingService {
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        NotificationManager mNotifyManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent().setClass(this, MainActivity.class);
        // Each extra is added only when the data map holds that key, so MainActivity sees no extra
        // for a missing key rather than a null one.
        if (null != message.getData().get("type")) {
            intent.putExtra("type", message.getData().get("type"));
        }
        if (null != message.getData().get("value")) {
            intent.putExtra("value", message.getData().get("value"));
        }
        // The request code 2 is fixed and FLAG_UPDATE_CURRENT is set, so every message reuses the
        // same PendingIntent and replaces its extras with the newest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title and body come from getNotification(); a data-only message leaves them empty.
        // Sound is null, the vibration pattern is zero-length, and setOnlyAlertOnce applies, so
        // the notification is posted quietly.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplication(), getApplication().getResources().getString(R.string.default_notification_channel_id))
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher_app)
                        .setContentTitle(message.getNotification() != null ? message.getNotification().getTitle() : null)
                        .setContentText(message.getNotification() != null ? message.getNotification().getBody() : null)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(8)
                        .setVibrate(new long[]{0})
                        .setSound(null)
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true);
        // From API 26 the channel, not the builder, governs sound, lights and vibration. The
        // channel is therefore built silent as well, with lights off, vibration off and no sound,
        // and the builder is bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    getApplication().getResources()
                            .getString(R.string.default_notification_channel_id)
                    ,
                    getApplication().getResources()
                            .getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT        );
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            mNotifyManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(getApplication().getResources()
                    .getString(R.string.default_notification_channel_id));
        }
        // The notification id is always 100, so each new message replaces the notification that is
        // already shown rather than adding one.
        mNotifyManager.notify(100, notificationBuilder.build());

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
