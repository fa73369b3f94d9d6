package com.galvarex.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalNotifications 
{
	//PRIVATE
	private final static String TAG = "UnityLocalNotifications";
	/**
	 * Intents that differ only in extras match the same PendingIntent, so this id-bearing URI is
	 * what gives each id its own alarm; scheduling and cancelling must build it identically.
	 */
	private final static String NOTIFICATION_DATA_URI = "galvarex://notify?notificationId=";
	private final static String CHANNEL_NAME_STRING = "channel_name_";
	private final static String CHANNEL_DESC_STRING = "channel_desc_";

	private AlarmManager alarmManager;
	private NotificationManager notificationManager;
	/**
	 * CancelAllNotifications cancels only the ids held here, so alarms scheduled before the last
	 * Initialise are not reached through it.
	 */
	private HashSet<Integer> pendingNotifications;
	
	//PUBLIC
	public void CancelAllNotifications() 
	{
		if ((alarmManager != null) && (notificationManager != null))
		{
			Activity activity = UnityPlayer.currentActivity;
			Context activity_context = activity.getApplicationContext();

			Intent notify_intent = new Intent(activity_context, NotificationReceiver.class);
			
			int cancelled =0;

			// NotificationReceiver posts the group summary under the "push" tag with this id, so
			// it must be cancelled with that same pair.
			notificationManager.cancel("push", NotificationReceiver.SUMMARY_NOTIFICATION_ID);

			for(Integer notification_id : pendingNotifications)
			{
				notify_intent.setData(Uri.parse(NOTIFICATION_DATA_URI+notification_id));
				// FLAG_NO_CREATE returns null instead of creating a PendingIntent when none
				// matches, so cancelled counts only alarms that still existed; receiver class, URI
				// and request code 0 must match ScheduleNotification.
				PendingIntent pending_intent = PendingIntent.getBroadcast(activity_context, 0, notify_intent, 
																		  PendingIntent.FLAG_NO_CREATE | 
																		  PendingIntent.FLAG_IMMUTABLE);
				if (pending_intent != null)
				{
					alarmManager.cancel(pending_intent);
					cancelled++;
				}
				// Removes the notification from the shade even when its alarm has already fired.
				notificationManager.cancel("local_notification", notification_id);
			}

			// The set is cleared after the loop, because removing entries while iterating it would
			// throw.
			pendingNotifications.clear();
			Log.d(TAG, "Canceled " + cancelled + " Notifications");
		}		
	}
	
	public void CancelNotification(int notification_id)
	{
		if ((alarmManager != null) && (notificationManager != null))
		{
			Activity activity = UnityPlayer.currentActivity;
			Context activity_context = activity.getApplicationContext();

			Intent notify_intent = new Intent(activity_context, NotificationReceiver.class);

			pendingNotifications.remove(notification_id);

			notify_intent.setData(Uri.parse(NOTIFICATION_DATA_URI+notification_id));
			PendingIntent pending_intent = PendingIntent.getBroadcast(activity_context, 0, notify_intent, 
					  												  PendingIntent.FLAG_NO_CREATE | 
					  												  PendingIntent.FLAG_IMMUTABLE);
			if (pending_intent != null)
			{
				alarmManager.cancel(pending_intent);		
				Log.d(TAG, "Canceled Nofitification " + notification_id);
			}
			
			notificationManager.cancel("local_notification", notification_id);
		}
	}	
	
	/**
	 * Returns false when either system service is unavailable, leaving later calls inert; it also
	 * replaces the id set, dropping any record of earlier schedules.
	 */
	public boolean Initialise()
	{
		pendingNotifications = new HashSet<Integer>();
		alarmManager = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);

		return (alarmManager != null) && (notificationManager != null);
	}
	
	public void ScheduleNotification(int notification_id, int default_id, long fire_time, String notification_text)
	{					
		if ((alarmManager != null) && (notificationManager != null))
		{
			// A negative id hands the choice to default_id, e.g. (-1, 5) schedules as id 5.
			if (notification_id < 0) {
				notification_id = default_id;
			}
				
			Pattern regex = Pattern.compile("\\\\u([0-9a-fA-F]{1,4})");
			Matcher matcher = regex.matcher(notification_text);
			
			List<MatchResult> matches = new ArrayList<>();
			
			while(matcher.find()) {
				matches.add(matcher.toMatchResult());
			}
			
			if (matches.size() > 0) {
				StringBuilder notificationBuilder = new StringBuilder(notification_text);
				
				Collections.reverse(matches);
				
				for (MatchResult match : matches) {
					// At most four hex digits gives a value no higher than 0xFFFF, so
					// Character.toChars yields a single char.
					int code_point = Integer.parseInt(match.group(1), 16);
					// A quote or backslash stays escaped so the JSON payload still parses.
					if (code_point == '"' || code_point == '\\') {
						continue;
					}
					notificationBuilder.replace(match.start(), match.end(),
							String.valueOf(Character.toChars(code_point)));
				}
				
				notification_text = notificationBuilder.toString();
			}

			Intent notification_manager_intent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), NotificationReceiver.class);
			notification_manager_intent.setData(Uri.parse(NOTIFICATION_DATA_URI+notification_id)); //Ensure unique intents for each notification
			// NotificationReceiver.onReceive builds a notification only when this flag is true;
			// the text must be a JSON object containing a title.
			notification_manager_intent.putExtra(NotificationReceiver.LOCAL_NOTIFICATION_EXTRA, true);	
			notification_manager_intent.putExtra(NotificationReceiver.NOTIFICATION_PAYLOAD_EXTRA, notification_text);
					
			// FLAG_UPDATE_CURRENT swaps in the new payload when a PendingIntent with this URI
			// already exists, and setting an alarm with it replaces that alarm's time, so
			// rescheduling an id overwrites it.
			PendingIntent notification_pending_intent = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), 0, notification_manager_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			pendingNotifications.add(notification_id);			
			// RTC takes fire_time as wall-clock milliseconds since the epoch and does not wake a
			// sleeping device.
			alarmManager.set(AlarmManager.RTC, fire_time, notification_pending_intent);
	
			Log.d(TAG, "Scheduled Notification " + notification_id);
		}
	}
}
