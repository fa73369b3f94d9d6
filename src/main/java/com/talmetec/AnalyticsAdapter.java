/*
 * Forwards the host framework's analytics callbacks to the shared EventReporter singleton, and
 * leaves the purchase, bonus, profile, debug, OpenGL and player-level hooks empty so those calls
 * are accepted and ignored. Application callbacks initialise the reporter and record the first
 * launch, and activity callbacks mark it active, pause, resume or flush it. Plain events go
 * through the event overloads, which build a map and hand it to the static trackEvents. Level
 * progress goes to trackCustomEvent as a status code with a name and a reason.
 */
package com.talmetec;

import app.remoteconfig.EventReporter;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import analytics.bridge.AnalyticsApi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsApi {

    /**
     * Every map-based event ends up here. Because the method is static synchronized, it locks on
     * the class, so calls from any instance or thread reach trackEvent one at a time.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> params) {
        EventReporter.getInstance().trackEvent(eventName, params);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Gives the reporter the Application at the earliest application callback, before
        // applicationOnCreate runs.
        EventReporter.getInstance().init(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventReporter.getInstance().recordFirstLaunch();
    }

    @Override
    public void bonus(String item, int count, double price, int source) {

    }

    @Override
    public void bonus(double amount, int source) {

    }

    @Override
    public void buy(String item, int count, double price) {

    }

    @Override
    public void crashUpload(String key, HashMap<String, Object> params) {
        // Saves the event through persistEvent instead of sending it through trackEvent.
        EventReporter.getInstance().persistEvent(key, params);
    }

    @Override
    public void event(Context context, String id) {
        event(context, id, "");
    }

    /**
     * Locks on this instance, while trackEvents locks on the class, so a call takes both locks in
     * turn.
     */
    @Override
    public synchronized void event(Context context, String id, HashMap<String, String> params) {
        try {
            // trackEvents takes Map<String, Object>, so the String map is copied into a new map.
            // If params is null, putAll throws, the catch logs it, and no event is sent.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.putAll(params);
            AnalyticsAdapter.trackEvents(id, map);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 178) + e);
        }
    }

    @Override
    public void event(Context context, String eventId, String value) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // If value is null or empty, the map stays empty and the event is still tracked.
            if (!TextUtils.isEmpty(value)) {
                // The event id is used as the key for its own value. For example, event(ctx,
                // "level_up", "3") sends "level_up" with {"level_up": "3"}.
                map.put(eventId, value);
            }
            event(context, eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both params and value are ignored, so nothing is reported.
     */
    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {

    }

    @Override
    public void failLevel(String level, String reason) {
        // Status codes: -1 means failed, 1 means finished (finishLevel) and 0 means started
        // (startLevel).
        EventReporter.getInstance().trackCustomEvent(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String reason) {
        EventReporter.getInstance().trackCustomEvent(1, level, reason);
    }

    @Override
    public boolean init(Context context) {
        EventReporter.getInstance().start(context);
        // Returns true whatever start does, since no failure from it is checked.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int req, int res, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        EventReporter.getInstance().markActive();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Flushes pending data when any activity is destroyed, not only the last one.
        EventReporter.getInstance().flushPendingData();
    }

    @Override
    public void onPause(Activity activity) {
        // onPause and onResume pass the activity on, so the reporter can follow which screen is in
        // front.
        EventReporter.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        EventReporter.getInstance().onActivityStart(activity);
    }

    @Override
    public void pay(double money, double amount, int source) {

    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {

    }

    @Override
    public void profileSignIn(String userId) {

    }

    @Override
    public void profileSignIn(String provider, String userId) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
        EventReporter.getInstance().reportEvent(eventId, params);
    }

    @Override
    public void setAccountId(String id) {
        // Saves the account id through saveStringPref; it is not sent as an event.
        EventReporter.getInstance().saveStringPref(id);
    }

    @Override
    public void setDebugMode(boolean enabled) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void startLevel(String name) {
        EventReporter.getInstance().trackCustomEvent(0, name, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> params) {
        // Passes the common parameters map on as-is to setGlobalParams.
        EventReporter.getInstance().setGlobalParams(params);
    }

    @Override
    public void trackCustomParameter(String param) {
        // The single string parameter is stored as the user id.
        EventReporter.getInstance().setUserId(param);
    }

    @Override
    public void use(String item, int count, double price) {

    }
}
