/*
 * Adapts the tracker base class so that events go to the event reporter singleton. The lifecycle
 * and payment hooks do nothing, and init always reports success. The key-only and label overloads
 * build a parameter map and pass it on to the map overload, the only one that calls the reporter.
 */
package com.evtelin;

import ads.sdk.core.AbstractTracker;
import app.remoteconfig.EventReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class EventTracker extends AbstractTracker {

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void event(Context context, String key) {
        // A key with no label is sent with an empty label, which the next overload turns into an
        // empty map.
        event(context, key, "");
    }

    @Override
    public void event(Context context, String key, String label) {
        try {
            HashMap<String, String> paramMap = new HashMap<>();
            // The label is stored under the event key itself, so key "level" with label "5" gives
            // {level=5}; a null or empty label gives an empty map.
            if (!TextUtils.isEmpty(label)) {
                paramMap.put(key, label);
            }
            event(context, key, paramMap);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String key, HashMap<String, String> params) {
        EventReporter.getInstance().updateStringParams(key, params);
    }

    @Override
    public void pay(double money, double coinAmount, int coinType) {

    }

    @Override
    public void pay(double money, String orderId, int orderType, double coinAmount, int coinType) {

    }
}
