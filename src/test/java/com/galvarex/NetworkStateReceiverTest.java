/*
 * Starts the game's MainActivity and checks two things: its start creates the default notification
 * channel, and NetworkStateReceiver reports a connectivity broadcast to the object it was named.
 * The test sets the active network to a disconnected Wi-Fi through the ConnectivityManager shadow
 * and broadcasts CONNECTIVITY_ACTION. It then idles the main looper to deliver the broadcast, and
 * checks IsConnected along with the UnitySendMessage line logged under the Unity tag.
 */
package com.galvarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zf.wkcsf.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void theGameStartMakesTheChannelsAndSendsConnectivityChangesToTheNamedObject() {
        // Created and started only: its resume reads the launch deep link, which a plain launch lacks.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).create().start().get();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("default"));

        // The name is set before the broadcast because the expected message line names this
        // object.
        NetworkStateReceiver.SetReceiverName("NetObject");
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi state is what the later false result is expected to reflect.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", -1));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NetworkStateReceiver.IsConnected());
        boolean sent = false;
        // The flag is OR-ed, so once any Unity log line matches it stays true whatever lines
        // follow.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent |= item.msg.equals("UnitySendMessage NetObject.OnNetworkConnectivityChanged(false)");
        }
        assertTrue(sent);
    }
}
