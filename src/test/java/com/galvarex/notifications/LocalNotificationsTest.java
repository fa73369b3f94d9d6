package com.galvarex.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zf.wkcsf.vivo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {
    private Context context;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private final LocalNotifications localNotifications = new LocalNotifications();

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).create().start();
        context = UnityPlayer.currentActivity.getApplicationContext();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(localNotifications.Initialise());
    }

    @Test
    public void aScheduledAlarmPostsTheNotificationAndTheGroupSummaryOnItsChannel() {
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("default"));

        localNotifications.ScheduleNotification(-1, 7, 5000L, "{\"notification_id\":7,\"title\":\"Hi\",\"message\":\"caf\\u00e9e \\u0022ok\\u0022\"}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(5000L, alarm.getTriggerAtMs());

        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = notifications.getNotification("local_notification", 7);
        assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("cafée \"ok\"", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("default", posted.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue((notifications.getNotification("push", NotificationReceiver.SUMMARY_NOTIFICATION_ID).flags
                & Notification.FLAG_GROUP_SUMMARY) != 0);
    }

    @Test
    public void cancelRemovesTheAlarmAndAMissingTitlePostsNothing() {
        localNotifications.ScheduleNotification(3, 0, 1000L, "{\"notification_id\":3,\"message\":\"no title\"}");
        context.sendBroadcast(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification("local_notification", 3));

        localNotifications.CancelNotification(3);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
