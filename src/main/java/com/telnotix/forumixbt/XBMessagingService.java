package com.telnotix.forumixbt;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;

/**
 * Receives the push token and the pushes about followed topics. A push carries forum_id,
 * theme_id, post_number, description (the topic's title) and author; tapping its notification
 * opens the topic at that post.
 */
public class XBMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        new XBPushManager(this).updatePushToken(token);
    }

    /**
     * Nothing is shown while push is off, or inside a do-not-disturb hour when the time limit is
     * on. With group notifications on for the topic one notification per topic is replaced,
     * otherwise each post gets its own.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        UserDataManager udm = new UserDataManager(this);
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        if (!udm.getGlobalPushAllowed() || (udm.getPushTimeLimitOn() && udm.isHourDoNotDisturb(hour))) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        String forumId = data.get("forum_id");
        String topicId = data.get("theme_id");
        String postNumber = data.get("post_number");
        String key = udm.getGroupNotification(forumId, topicId)
                ? forumId + ":" + topicId : forumId + ":" + topicId + ":" + postNumber;
        int notificationId = 1 + (key.hashCode() & 0xFFFFFF);

        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("endPoint", forumId + ":" + topicId + ":" + postNumber);
        intent.putExtra("type", "notification");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        XBPushManager pushManager = new XBPushManager(this);
        pushManager.createNotificationChanel();
        android.app.Notification notification = new NotificationCompat.Builder(this, XBPushManager.notificationChannelID())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("description"))
                .setContentText(data.get("author"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManagerCompat.from(this).notify(notificationId, notification);
        udm.saveNotification(forumId, topicId, postNumber, notificationId);
    }
}
