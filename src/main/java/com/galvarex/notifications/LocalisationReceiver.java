/*
 * Creates or refreshes notification channels from a JSON array stored in the
 * "notification_channels" string resource, on API 26 and later only. The static method can be
 * called directly, and onReceive runs it for every broadcast this receiver gets, so edits to the
 * resource are applied the next time it fires. Each element needs an id and a name; description
 * and importance are optional.
 */
package com.galvarex.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.galvarex.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalisationReceiver extends BroadcastReceiver
{
    private static final String TAG = "LocalisationReceiver";
    private static final String NOTIFICATION_CHANNEL_JSON = "notification_channels";
    private static final String CHANNEL_ID = "id";
    private static final String CHANNEL_NAME = "name";
    private static final String CHANNEL_DESCRIPTION = "description";
    private static final String CHANNEL_IMPORTANCE = "importance";

    public static void InitialiseNotificationChannels(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                NotificationManager notification_manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Expected form: [{"id":"news","name":"News","description":"...","importance":3}].
                // An element without id or name throws JSONException and ends the loop, but
                // channels created before it remain.
                JSONArray notification_channels = new JSONArray(Utilities.GetStringResource(NOTIFICATION_CHANNEL_JSON));
                for (int i = 0; i < notification_channels.length(); i++)
                {
                    JSONObject object = notification_channels.getJSONObject(i);
                    String id = object.getString(CHANNEL_ID);
                    String name = object.getString(CHANNEL_NAME);
                    // A null fallback lets the description be left unset when the key is absent.
                    String description = object.optString(CHANNEL_DESCRIPTION, null);
                    // A missing importance falls back to IMPORTANCE_DEFAULT.
                    int importance = object.optInt(CHANNEL_IMPORTANCE, NotificationManager.IMPORTANCE_DEFAULT);

                    //Create new channel or update existing channel with same id
                    NotificationChannel channel = new NotificationChannel(id, name, importance);
                    if (description != null)
                    {
                        channel.setDescription(description);
                    }
                    Log.d(TAG, "Refreshing " + id + "channel");
                    notification_manager.createNotificationChannel(channel);
                }

            }
            catch (Resources.NotFoundException | JSONException e)
            {
                // Missing or malformed channel data is logged at debug level only; API 26+
                // notifications posted to a channel that was never created are not shown.
                Log.d(TAG, "Missing or Invalid Notification Channel Data.  Check notification_channels string resource value");
                Log.d(TAG, Log.getStackTraceString(e));

            }
            catch (Exception e)
            {
                // Any other failure is logged instead of escaping onReceive.
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        InitialiseNotificationChannels(context);
    }
}
