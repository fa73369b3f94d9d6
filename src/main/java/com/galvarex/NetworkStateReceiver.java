/*
 * Reports network connectivity to Unity. IsConnected answers on demand from the current activity's
 * active network. On each broadcast, onReceive works out whether a network is connected and sends
 * "true" or "false" to OnNetworkConnectivityChanged on the object named through SetReceiverName.
 * That name is static and shared, so nothing is sent until it has been set.
 */
package com.galvarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static String receiverName;

    public static boolean IsConnected() {
        Context context = UnityPlayer.currentActivity.getBaseContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        if (connMgr == null) {
            return false;
        }
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) {
            return activeInfo.isConnected();
        }
        return false;
    }

    public static void SetReceiverName(String name) {
        receiverName = name;
    }

    public void onReceive(Context context, Intent intent) {
        boolean active = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        if (connMgr != null) {
            // The broadcast's network type is checked first. A value of -1 skips this lookup, and
            // a missing extra defaults to 0, which is looked up like any other type.
            int type = intent.getIntExtra("networkType", 0);
            if (type != -1) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(type);
                if (networkInfo != null) {
                    active = networkInfo.isConnected();
                }
            }
            // If the broadcast's own network is not connected, the active network decides, so
            // losing one network while another is up still sends true.
            if (!active) {
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                if (activeInfo != null) {
                    active = activeInfo.isConnected();
                }
            }
        }
        Log.d("NetworkConnectivity", "Sending: " + active + " Receiver: " + receiverName);
        if (receiverName != null) {
            UnityPlayer.UnitySendMessage(receiverName, "OnNetworkConnectivityChanged", active ? "true" : "false");
        }
    }
}
