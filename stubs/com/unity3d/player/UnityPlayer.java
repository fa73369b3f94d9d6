// Stand-in for the Unity engine's player class (com.unity3d.player.UnityPlayer): the engine is a
// host that is not rebuilt here. It holds the current Activity and logs each message sent to the
// engine's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
