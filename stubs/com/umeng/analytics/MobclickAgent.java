// Stand-in for the Umeng analytics SDK's event API (com.umeng.analytics.MobclickAgent), an outside
// analytics service that is not rebuilt here: it takes each call and logs it under the tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    private static void log(String call) {
        Log.i("Umeng", call);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    /**
     * The real SDK saves its pending statistics here before the process is killed; this stub only
     * logs, as it has nothing to save.
     */
    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        log("setFirstLaunchEvent " + events);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        log("onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        log("onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }
}
