/*
 * Tracks the current lifecycle state of each live activity in the application, keyed by the
 * activity's hash code. register attaches one shared callbacks object to the Application, and
 * every lifecycle event funnels into recordState with a numeric state code. A destroyed activity
 * is removed from the map, and any other event creates or updates its entry. Subclasses can
 * override recordState to react to transitions while still storing state through the superclass.
 */
package com.vivo.unionsdk.activity.cache;

import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {

    /**
     * Maps Activity.hashCode() to its tracked info; an entry exists from the first recorded event
     * until destruction. getActivities returns this same map, so callers see and share later
     * changes.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        // Saving instance state is not a lifecycle transition here, so nothing is recorded.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };

    /**
     * The cast requires the application context to be an Application; passing the same callbacks
     * field object is what lets unregister remove it later.
     */
    public void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Destroyed (6) removes the entry; any other state overwrites mState on an existing entry or
     * inserts a new one. For example, an activity first seen when resumed gets a fresh entry with
     * state 3, because no created event was recorded for it.
     */
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 90) + hashCode + StringDecoder2.decode(new byte[]{}, 94) + state);
        if (state == 6) {
            activities.remove(hashCode);
        } else {
            if (activities.get(hashCode) != null) {
                activities.get(hashCode).mState = state;
            } else {
                ActivityInfo activityInfo = new ActivityInfo(activity, state);
                activities.put(hashCode, activityInfo);
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
