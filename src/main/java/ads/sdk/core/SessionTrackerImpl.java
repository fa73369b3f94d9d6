/*
 * Holds the app's duration trackers, keyed by integer, and sends each lifecycle command to every
 * one of them. Event and configuration calls go straight to TrackerDispatcher. init() must run
 * first: until then the map is empty, and pauseAll, resumeAll and the stop methods do nothing. The
 * shared instance comes from SingletonBase through getSessionTracker().
 */
package ads.sdk.core;

import app.base.SingletonBase;
import ads.sdk.core.tracker.TrackerDispatcher;

import app.config.xml.SplashAdConfig;
import app.remote.config2.SessionEventListener;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.MmkvStore;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

public class SessionTrackerImpl extends SingletonBase {
    /**
     * In the code here only key 0 is ever filled, by init().
     */
    public final HashMap<Integer, DurationTracker> trackers = new HashMap<>();

    public SessionTrackerImpl() {
        new HashMap<>();
        new HashMap<>();
    }

    public static SessionTrackerImpl getSessionTracker() {
        return (SessionTrackerImpl) getInstance(SessionTrackerImpl.class);
    }

    public void init() {
        // Calling init() again puts a fresh DurationTracker in place of the old one, losing
        // in-memory counts such as elapsedSeconds.
        trackers.put(0, new DurationTracker());
        TrackerDispatcher.getInstance().init();
    }

    /**
     * Each tracker adds the span since its last resume, so calls must pair with resumeAll to
     * measure foreground time.
     */
    public void pauseAll() {
        if (trackers.size() > 0) {
            for (DurationTracker tracker : trackers.values()) {
                tracker.pause();
            }
        }
    }

    public void resumeAll() {
        if (trackers.size() > 0) {
            for (DurationTracker tracker : trackers.values()) {
                tracker.resume();
            }
        }
    }

    public void stopForActivity(Activity activity) {
        if (activity != null) {
            String schemeId = activity.getLocalClassName();
            // Trackers are stopped only when the Activity's local class name equals the string
            // returned by getBgImage().
            if (TextUtils.equals(schemeId, SplashAdConfig.getInstance().getBgImage()) && trackers.size() > 0) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{},31),StringDecoder.decode(new byte[]{},195));
                for (DurationTracker tracker : trackers.values()) {
                    tracker.stop();
                }
            }
        }
    }

    /**
     * Calls reset() on each tracker, not stop().
     */
    public void stopAll() {
        if (trackers.size() > 0) {
            for (DurationTracker tracker : trackers.values()) {
                tracker.reset();
            }
        }
    }

    public void setVersionCode(int versionCode) {
        // Stored under one fixed key, so each call overwrites the previous version code.
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{},94), versionCode);
    }

    public void setEventData(SessionEventListener eventData) {
        TrackerDispatcher.getInstance().setEventData(eventData);
    }

    public void event(String eventName, HashMap<String, String> params) {
        TrackerDispatcher.getInstance().event(eventName, params);
    }
}
