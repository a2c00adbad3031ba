/*
 * Tests push notifications against a stub PushServer that is started before each test, published
 * through the push.address system property, and stopped after. They cover the global switch
 * registering and dropping the device, the per-topic follow switch, the notifications screen
 * unfollowing by tick or swipe, and XBMessagingService turning incoming messages into
 * notifications. The server's members and subscriptions maps are what the tests poll.
 */
package com.telnotix.forumixbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import forumstub.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ForumTestSupport {
    private PushServer push;

    @Before
    public void startPush() throws Exception {
        push = new PushServer();
        // Setting the property in @Before means every activity opened in the test reads the fresh
        // server's address.
        System.setProperty("push.address", push.start());
    }

    @After
    public void stopPush() throws Exception {
        push.stop();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the data payload from a topic key in forum:topic form. For example, 4:4 gives
     * forum_id 4 and theme_id 4; the description and author are fixed.
     */
    private static RemoteMessage push(String topic, String post) {
        String[] key = topic.split(":");
        return new RemoteMessage.Builder("device").addData("forum_id", key[0]).addData("theme_id", key[1])
                .addData("post_number", post).addData("description", "Тема 1 форума 4").addData("author", "reader").build();
    }

    @Test
    public void globalSwitchRegistersAndDropsTheDeviceAndAsksForALogin() {
        Setting guest = openSetting();
        ((CompoundButton) guest.findViewById(R.id.global_push_swith)).setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) guest.findViewById(R.id.global_push_swith)).isChecked());
        assertTrue(guest.isFinishing());

        signIn("tester");
        Setting setting = openSetting();
        CompoundButton global = setting.findViewById(R.id.global_push_swith);
        global.setChecked(true);
        waitFor(() -> push.members.containsKey("tester") && push.members.get("tester").size() == 1);
        global.setChecked(false);
        waitFor(() -> push.members.get("tester").isEmpty());
        assertFalse(new UserDataManager(setting).getGlobalPushAllowed());
    }

    @Test
    public void topicSwitchFollowsTheTopicOnlyWithGlobalPushOn() {
        signIn("tester");
        String big = key("Тема 1 форума 4");
        TopicActivity topic = openTopic(big);
        shadowOf(topic).clickMenuItem(R.id.topic_info_item);
        TopicInfoActivity info = Robolectric.buildActivity(TopicInfoActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        CompoundButton follow = info.findViewById(R.id.push_swith);
        follow.setChecked(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        follow.setChecked(false);
        waitFor(() -> push.subscriptions.containsKey("tester"));
        assertTrue(push.subscriptions.get("tester").isEmpty());

        new UserDataManager(info).updateGlobalPushAllowed(true);
        follow.setChecked(true);
        waitFor(() -> "Тема 1 форума 4".equals(push.subscriptions.get("tester").get(big)));
        follow.setChecked(false);
        waitFor(() -> push.subscriptions.get("tester").isEmpty());
        ((CompoundButton) info.findViewById(R.id.group_notifications)).setChecked(true);
        String[] parts = big.split(":");
        assertTrue(new UserDataManager(info).getGroupNotification(parts[0], parts[1]));
    }

    @Test
    public void notificationsScreenListsFollowedTopicsAndUnfollowsByTickOrSwipe() {
        signIn("tester");
        Map<String, String> followed = new LinkedHashMap<>();
        followed.put("4:4", "Тема 1 форума 4");
        followed.put("17:49", "Тема 1 форума 17");
        followed.put("22:52", "Тема 1 форума 22");
        RecyclerView rows = openNotifications(followed);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("Тема 1 форума 17", ((TextView) row(rows, 1).findViewById(R.id.topic_title_tv)).getText().toString());
        assertTrue(((ImageView) row(rows, 1).findViewById(R.id.forum_icon)).getDrawable() != null);

        ((CompoundButton) row(rows, 0).findViewById(R.id.notificaction_switch)).setChecked(false);
        waitFor(() -> !followed.containsKey("4:4"));
        assertEquals(2, rows.getAdapter().getItemCount());

        View last = row(rows, 1);
        long now = SystemClock.uptimeMillis();
        // The swipe runs along the row's vertical middle: down at x=1000, ten moves from 950 to 50
        // in steps of 100, then up at x=50. With time offsets (1000 - x) / 10, the moves land at
        // +5, +15 through +95 ms, and the up at +100.
        float y = last.getTop() + last.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 950; x >= 50; x -= 100) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + (1000 - x) / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, y, 0));
        waitFor(() -> !followed.containsKey("22:52"));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        ((CompoundButton) row(rows, 0).findViewById(R.id.notificaction_switch)).setChecked(false);
        waitFor(followed::isEmpty);
    }

    @Test
    public void followedTopicOfAForumWithoutAnIconIsListed() {
        signIn("tester");
        Map<String, String> followed = new LinkedHashMap<>();
        followed.put("99:1", "Тема форума без значка");
        RecyclerView rows = openNotifications(followed);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Тема форума без значка", ((TextView) row(rows, 0).findViewById(R.id.topic_title_tv)).getText().toString());
    }

    /** The notifications screen, opened from the settings, for the topics the push service follows. */
    private RecyclerView openNotifications(Map<String, String> followed) {
        // The map is stored under tester, the user the tests sign in as, so the screen lists
        // exactly these topics.
        push.subscriptions.put("tester", followed);
        Setting setting = openSetting();
        setting.findViewById(R.id.manage_notifications_btn).performClick();
        Notification screen = Robolectric.buildActivity(Notification.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        return screen.findViewById(R.id.notification_topics_rv);
    }

    @Test
    public void pushesPostNotificationsThatOpenTheTopicAtThePost() throws Exception {
        XBMessagingService service = Robolectric.setupService(XBMessagingService.class);
        service.onNewToken("device-token");
        assertEquals("device-token", new XBPushManager(service).getPushToken());

        String big = key("Тема 1 форума 4");
        UserDataManager udm = new UserDataManager(service);
        service.onMessageReceived(push(big, "45"));
        assertEquals(0, notifications().getActiveNotifications().length);
        udm.updateGlobalPushAllowed(true);
        udm.updatePushTimeLimitOn(true);
        udm.addDoNotDisturbHour(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        service.onMessageReceived(push(big, "45"));
        assertEquals(0, notifications().getActiveNotifications().length);
        udm.updatePushTimeLimitOn(false);

        service.onMessageReceived(push(big, "45"));
        service.onMessageReceived(push(big, "46"));
        // With no grouping, each post gets its own notification, so posts 45 and 46 make two.
        assertEquals(2, notifications().getActiveNotifications().length);
        android.app.Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(XBPushManager.notificationChannelID(), shown.getChannelId());
        String[] parts = big.split(":");
        // With grouping on for this topic, posts 47 and 48 add only one more notification, for
        // three in all.
        udm.updateGroupNotifiction(parts[0], parts[1], true);
        service.onMessageReceived(push(big, "47"));
        service.onMessageReceived(push(big, "48"));
        assertEquals(3, notifications().getActiveNotifications().length);

        // The first notification's intent opens the topic marked as coming from a notification.
        // The topic lands on page 3 of 3, and opening it clears every notification.
        PendingIntent tap = shown.contentIntent;
        Intent open = shadowOf(tap).getSavedIntent();
        assertEquals("notification", open.getStringExtra("type"));
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
        waitFor(() -> posts(topic).getAdapter() != null);
        waitForPage(topic);
        assertEquals("3/3", text(topic, R.id.text_page_num));
        assertEquals(0, notifications().getActiveNotifications().length);
    }
}
