/*
 * Turns a broadcast whose "msg" extra holds JSON into a posted notification plus a group summary.
 * onReceive acts only on intents flagged local, then sendNotification merges settings from this
 * receiver's manifest metadata and then from the payload, which wins. The body is either a literal
 * message or a localised string resource, and the notification is built with Notification.Builder
 * and a channel on API 26+ or with NotificationCompat below that. BuildIntent supplies the tap
 * action for both notifications. The summary always uses the "push" tag and a fixed id, the pair
 * LocalNotifications cancels.
 */
package com.galvarex.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver
{
	public static final String LOCAL_NOTIFICATION_EXTRA = "local_notification";
	public static final String NOTIFICATION_PAYLOAD_EXTRA = "msg";
	/**
	 * A payload notification_id equal to this, posted under the "push" tag, would be replaced by
	 * the summary.
	 */
	public static final int SUMMARY_NOTIFICATION_ID = 10000;
	public static final String MESSAGE_KEY = "message";
	public static final String TITLE_KEY = "title";
	public static final String BADGE_NUMBER_KEY = "badge_number";
	public static final String DEEP_LINK_KEY = "deep_link";
	public static final String NOTIFICATION_ID_KEY = "notification_id";
	public static final String CHANNEL_ID_KEY = "channel_id";
	public static final String SMALL_ICON_KEY = "small_icon";
	private final static String TAG = "NotificationReceiver";
	public static final String GROUP_ID = "main_group";

	/**
	 * Uri.parse turns this into a relative URI with no scheme, carried as the summary's tap data.
	 */
	public static final String SUMMARY_DEEPLINK = "/Default?id=AndroidSummaryNotification&source=local";

	/**
	 * Loads activity_name by reflection and, when that class does not exist, falls back to the
	 * package's launch intent. A non-empty deep link turns the intent into ACTION_VIEW with the
	 * link as its data.
	 */
	private PendingIntent BuildIntent(String activity_name, Context context, String package_name, final String deep_link)
	{
		Intent intent;
		try
		{
			intent = new Intent(context, Class.forName(activity_name));
		}
		catch (ClassNotFoundException e)
		{
			Log.d(TAG, "Failed to find class for activity: " + activity_name + ", using launch intent instead");
			intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
		}
		if ((deep_link != null) && !deep_link.isEmpty()) {
			Log.d(TAG, "Received notification with deep link: " + deep_link);
			intent.setData(Uri.parse(deep_link));
			intent.setAction(Intent.ACTION_VIEW);
		}
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * On API 26+ the summary gets only group, icons and tap action, with title, msg and defaults
	 * used only below API 26. Its tap action always opens SUMMARY_DEEPLINK, never the child's own
	 * deep link.
	 */
	private Notification CreateGroupSummaryNotification(final Context context, final String activity_name, final boolean auto_clear, final int defaults,final String title,final String msg,String small_icon_name, String large_icon_name, String channel_id, String group)
	{
		Resources resources = context.getResources();
		String package_name = context.getPackageName();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			Notification.Builder builder = new Notification.Builder(context, channel_id);
			builder.setAutoCancel(auto_clear).setGroup(group).setGroupSummary(true)
					.setContentIntent(BuildIntent(activity_name, context, package_name, SUMMARY_DEEPLINK));
			if ((small_icon_name != null) && !small_icon_name.isEmpty()) {
				builder.setSmallIcon(resources.getIdentifier(small_icon_name, "drawable", package_name));
			} else {
				Log.d(TAG, "A small icon must be specified in the AndroidManifest.xml or the notification will not be sent!!!");
			}

			if ((large_icon_name != null) && !large_icon_name.isEmpty()) {
				int large_icon_id = resources.getIdentifier(large_icon_name, "drawable", package_name);
				// getIdentifier returns 0 for an unknown drawable name, so a bad name leaves no
				// large icon instead of decoding nothing.
				if (large_icon_id != 0) {
					builder.setLargeIcon(BitmapFactory.decodeResource(resources, large_icon_id));
				}
			}
			return builder.build();
		} else  {
			// The channel-less builder is reached only below API 26, where channels do not exist.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setAutoCancel(auto_clear).setDefaults(defaults)
					.setContentTitle(title).setContentText(msg).setGroup(group).setGroupSummary(true)
					.setContentIntent(BuildIntent(activity_name, context, package_name, SUMMARY_DEEPLINK));

			if ((small_icon_name != null) && !small_icon_name.isEmpty()) {
				builder.setSmallIcon(resources.getIdentifier(small_icon_name, "drawable", package_name));
			} else {
				Log.d(TAG, "A small icon must be specified in the AndroidManifest.xml or the notification will not be sent!!!");
			}

			if ((large_icon_name != null) && !large_icon_name.isEmpty()) {
				int large_icon_id = resources.getIdentifier(large_icon_name, "drawable", package_name);
				if (large_icon_id != 0) {
					builder.setLargeIcon(BitmapFactory.decodeResource(resources, large_icon_id));
				}
			}
			return builder.build();
		}

	}

	/**
	 * Throws JSONException for an unparsable payload or a missing title, which onReceive logs; a
	 * failed metadata lookup is logged here and nothing is posted.
	 */
	private void sendNotification(Context context, Intent intent) throws JSONException
	{
		NotificationManagerCompat notification_manager = NotificationManagerCompat.from(context);
		try
		{
			String activity_name = "com.galvarex.GalvaRexUnityActivity";
			String small_icon_name = null;
			String large_icon_name = null;
			String channel_id = "default";
			ComponentName component_name = new ComponentName(context, NotificationReceiver.class.getCanonicalName());
			// Reads the meta-data entries declared on this receiver in the manifest, which act as
			// app-wide defaults.
			Bundle bundle = context.getPackageManager().getReceiverInfo(component_name, PackageManager.GET_META_DATA).metaData;

			if (bundle != null)
			{
				if (bundle.containsKey("activity"))
				{
					activity_name = bundle.getString("activity");
				}
				if (bundle.containsKey("icon"))
				{
					// "icon" sets both icons and the more specific keys read after it override one
					// each: icon "a" with small_icon "b" gives small "b", large "a".
					large_icon_name = small_icon_name = bundle.getString("icon");
				}
				if (bundle.containsKey(SMALL_ICON_KEY))
				{
					small_icon_name = bundle.getString(SMALL_ICON_KEY);
				}
				if (bundle.containsKey("large_icon"))
				{
					large_icon_name = bundle.getString("large_icon");
				}
				if (bundle.containsKey("channel"))
				{
					channel_id = bundle.getString("channel");
				}
			}

			Bundle extras = intent.getExtras();
			// Payload keys are read in the same order as the metadata keys, so they override both
			// the metadata and "icon".
			JSONObject payload = new JSONObject(extras.getString(NOTIFICATION_PAYLOAD_EXTRA));
			if (payload.has("activity"))
			{
				activity_name = payload.getString("activity");
			}
			if (payload.has("icon"))
			{
				large_icon_name = small_icon_name = payload.getString("icon");
			}
			if (payload.has(SMALL_ICON_KEY))
			{
				small_icon_name = payload.getString(SMALL_ICON_KEY);
			}
			if (payload.has("large_icon"))
			{
				large_icon_name = payload.getString("large_icon");
			}
			int defaults = (payload.has("defaults")) ? payload.getInt("defaults") : Notification.DEFAULT_LIGHTS;
			boolean auto_clear = (payload.has("auto_clear")) ? payload.getBoolean("auto_clear") : true;
			// Without notification_id every notification uses id 1, so each replaces the previous
			// one with the same tag.
			int id = (payload.has(NOTIFICATION_ID_KEY)) ? payload.getInt(NOTIFICATION_ID_KEY) : 1;
			// Shown via setContentInfo, and only on the pre-26 path.
			String notification_id = (payload.has(BADGE_NUMBER_KEY)) ? payload.getString(BADGE_NUMBER_KEY) : "";
			String deep_link = (payload.has(DEEP_LINK_KEY)) ? payload.getString(DEEP_LINK_KEY) : null;
			channel_id = (payload.has(CHANNEL_ID_KEY)) ? payload.getString(CHANNEL_ID_KEY) : channel_id;

			Resources resources = context.getResources();
			String package_name = context.getPackageName();

			String body = "";
			// getString throws when "title" is missing, so a title is required.
			String title = payload.getString(TITLE_KEY);

			if (payload.has(MESSAGE_KEY))
			{
				body = payload.getString(MESSAGE_KEY);
			}
			else if (payload.has("loc"))
			{
				String loc = payload.getString("loc");
				// Falls back to the raw key when no matching string resource exists
				body = loc;
				// A resource "Hello %1$s" with loc_args ["world"] yields "Hello world"; without
				// loc_args the resource text is used as is.
				int message_id = resources.getIdentifier(loc, "string", package_name);
				if (message_id != 0)
				{
					if (payload.has("loc_args"))
					{
						JSONArray loc_args = payload.getJSONArray("loc_args");
						String[] loc_arg_values = new String[loc_args.length()];
						for (int i = 0; i < loc_args.length(); ++i)
						{
							loc_arg_values[i] = loc_args.getString(i);
						}
						// The cast passes the array as the varargs list rather than as one
						// argument.
						body = resources.getString(message_id, (Object[])loc_arg_values);
					}
					else
					{
						body = resources.getString(message_id);
					}
				}
			}

			Notification notification;
			PendingIntent intent_pending = BuildIntent(activity_name, context, package_name, deep_link);

			// This branch ignores defaults, badge_number and sound, which only the pre-26 branch
			// applies.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				Notification.Builder builder = new Notification.Builder(context, channel_id);
				builder.setAutoCancel(auto_clear).setContentTitle(title)
						.setStyle(new Notification.BigTextStyle().bigText(body)).setContentText(body)
						.setContentIntent(intent_pending).setGroup(GROUP_ID);

				if ((small_icon_name != null) && !small_icon_name.isEmpty()) {
					builder.setSmallIcon(resources.getIdentifier(small_icon_name, "drawable", package_name));
				} else {
					Log.d(TAG, "A small icon must be specified in the AndroidManifest.xml or the notification will not be sent!!!");
				}

				if ((large_icon_name != null) && !large_icon_name.isEmpty()) {
					int large_icon = resources.getIdentifier(large_icon_name, "drawable", package_name);
					if (large_icon != 0) {
						builder.setLargeIcon(BitmapFactory.decodeResource(resources, large_icon));
					}
				}

				notification = builder.build();
			}
			else
			{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setAutoCancel(auto_clear).setDefaults(defaults)
						.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setContentText(body)
						.setContentInfo(notification_id)
						.setContentIntent(intent_pending).setGroup(GROUP_ID);

				if ((small_icon_name != null) && !small_icon_name.isEmpty()) {
					builder.setSmallIcon(resources.getIdentifier(small_icon_name, "drawable", package_name));
				} else {
					Log.d(TAG, "A small icon must be specified in the AndroidManifest.xml or the notification will not be sent!!!");
				}

				if ((large_icon_name != null) && !large_icon_name.isEmpty()) {
					int large_icon = resources.getIdentifier(large_icon_name, "drawable", package_name);
					if (large_icon != 0) {
						builder.setLargeIcon(BitmapFactory.decodeResource(resources, large_icon));
					}
				}

				if (payload.has("sound"))
				{
					// "sound" names a raw resource; it is skipped when no such resource exists.
					int sound_id = resources.getIdentifier(payload.getString("sound"), "raw", package_name);
					if (sound_id != 0) {
						builder.setSound(new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
								.authority(package_name).appendPath(String.valueOf(sound_id)).build());
					}
				}

				notification = builder.build();
			}

			// The tag keeps local notifications apart from push ones, matching the tag
			// LocalNotifications cancels with.
			if (intent.getBooleanExtra(LOCAL_NOTIFICATION_EXTRA, false))
			{
				notification_manager.notify("local_notification", id, notification);
			}
			else
			{
				notification_manager.notify("push", id, notification);
			}

			// Reposted after every notification with that notification's settings; the fixed tag
			// and id make it replace the previous summary.
			notification_manager.notify("push", SUMMARY_NOTIFICATION_ID, CreateGroupSummaryNotification(context, activity_name, auto_clear, defaults, title, body, small_icon_name, large_icon_name, channel_id, GROUP_ID));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, "Package manager could not find the notification receiver");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final Bundle extras = intent.getExtras();
		// Intents without the local flag are ignored but still receive RESULT_OK.
		if (!extras.isEmpty())
		{
			if (extras.getBoolean(LOCAL_NOTIFICATION_EXTRA, false))
			{
				Log.d(TAG, "Received Local Msg: " + extras.toString());

				try
				{
					sendNotification(context, intent);
				}
				catch (JSONException e)
				{
					Log.e(TAG, "The intent's payload JSON was malformed: " + e.getMessage());
				}
			}
		}

		// The result code only matters when the broadcast was sent as an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
