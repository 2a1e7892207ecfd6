package com.android.foundation.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.helper.INotification;
import com.android.foundation.json.FNGson;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Keeps the device token and shows each push message as a notification. The message data is
 * parsed into notificationDataType(); a tap on the notification goes to
 * FNApplication.notifServiceClass().
 */
public abstract class FNFirebaseMessagingService<T extends INotification> extends FirebaseMessagingService {

    public static final String BROADCAST_ACTION = "FNNotification.Broadcast";

    protected abstract Class<? extends INotification> notificationDataType();

    /**
     * The group the shown notifications are bundled in.
     */
    protected abstract String notificationGroupID();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Read back by FNApplication.deviceToken(); login requests send it to the server.
        FNApplicationHelper.application().persistString("deviceToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        if (data.isEmpty()) return;

        INotification notification = (INotification) FNGson.store().fromJson(notificationDataType(), data);
        // FNGson gives null for data that does not fit the type.
        if (notification == null) return;
        notification.resolveNotification();

        // The title and text come from the notification part of the message, else from its data.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        String title = payload != null ? payload.getTitle() : data.get("title");
        String body = payload != null ? payload.getBody() : data.get("body");
        showNotification(notification, title, body);
        // Pages in front that show such records (e.g. the chats) reload on this in-app broadcast.
        sendBroadcast(new Intent(BROADCAST_ACTION).setPackage(getPackageName()).putExtra(FNNotifServices.ARG_NOTIFICATION, notification));
    }

    protected void showNotification(INotification notification, String title, String body) {
        FNApplication application = FNApplicationHelper.application();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = application.appNameWithoutSpace();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(channelId, application.appName(), NotificationManager.IMPORTANCE_HIGH));

        // Notifications about no particular record get an id of their own.
        int notificationId = notification.primaryKey() != 0 ? (int) notification.primaryKey() : (int) System.currentTimeMillis();

        Intent tapIntent = new Intent(this, application.notifServiceClass());
        tapIntent.putExtra(FNNotifServices.ARG_NOTIFICATION, notification);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, notificationId, tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification shown = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.notif_icon)
                .setColor(ContextCompat.getColor(this, R.color.notifIconColor))
                .setContentTitle(title != null ? title : application.appName())
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(notificationGroupID())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(notificationId, shown);
    }
}
