/*
 * Sends analytics events through EventTracker and fetches a URL's body on a background executor.
 * setReportLevel only ever raises a static level, records the time of the first accepted call,
 * maps levels 1 to 3 to decoded event names and posts each with the CPU ABI and a rounded elapsed
 * time. report, reportName and postEvent all end in postEventInternal, which copies the
 * properties, logs and calls EventTracker.trackEvent. requestData runs the HTTP request off the
 * caller's thread and hands the body, or an empty string, to the callback.
 */
package app.analytics;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.assets.loader.AppConfig;
import app.assets.loader.Logger;
import app.assets.loader.PrefStore;
import app.sdk.core.common.task.TaskExecutorHolder;
import app.http.client.Callbacks;
import app.http.client.HttpResponse;
import app.text.decode.StringDecoder;

public final class StatsReporter {
    /**
     * Starting at -1 lets any level from 0 up pass the first call; later calls need a strictly
     * higher level.
     */
    public static int logLevel = -1;
    public static long startTime;

    public static void setReportLevel(int reportLevel) {
        // Because equal or lower levels return here, each level's event is posted at most once
        // while logLevel is changed only by this method.
        if (reportLevel <= logLevel) {
            return;
        }
        logLevel = reportLevel;
        // Only the first accepted call sets startTime, so the first event reports an elapsed time
        // near 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Levels outside 1 to 3 still raise logLevel and may set startTime, but leave event empty,
        // so nothing is posted.
        String event = "";
        switch (logLevel) {
            case 1:
                event = StringDecoder.decode(new byte[]{}, 53);
                break;
            case 2:
                event = StringDecoder.decode(new byte[]{}, 136);
                break;
            case 3:
                event = StringDecoder.decode(new byte[]{}, 165);
                break;
        }
        if (event.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<>(1);
            params.put(
                    StringDecoder.decode(new byte[]{}, 221),
                    Build.CPU_ABI);
            // Time since the first report, capped at ten minutes and rounded down to 100 ms
            long liveTime = System.currentTimeMillis() - startTime;
            // For example, 1,234,567 ms becomes 600,000, 12,345 ms becomes 12,300, and a negative
            // span from a clock moved back becomes -1.
            if (liveTime > 60 * 10 * 1000) {
                liveTime = 60 * 10 * 1000;
            } else if (liveTime < 0) {
                liveTime = -1;
            } else {
                liveTime = (liveTime / 100) * 100;
            }
            params.put(StringDecoder.decode(new byte[]{}, 121),
                    "" + liveTime);
            // For this one event name, a second event is posted first with the same params map.
            if (event.equals(StringDecoder.decode(new byte[]{}, 88))) {
                postEvent(StringDecoder.decode(new byte[]{}, 33), params);
            }
            postEvent(event, params);
            // The extra properties event is sent only when the stored integer read here is 0; a
            // stored integer is then set to 1.
            if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 41))
                    && PrefStore.getInt(StringDecoder.decode(new byte[]{}, 104), 0) == 0) {
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put(StringDecoder.decode(new byte[]{}, 167),
                        "" + AppConfig.getInstance().getConfigValue());
                PrefStore.putInt(StringDecoder.decode(new byte[]{}, 218), 1);
                postEvent(StringDecoder.decode(new byte[]{}, 148), properties);
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void report(String id, String value) {
        ArrayMap<String, String> properties = new ArrayMap<>(1);
        properties.put(id, value);
        postEvent(id, properties);
    }

    public static void postEvent(final String eventId, final Map<String, String> properties) {
        postEventInternal(eventId, properties, false);
    }

    public static void reportName(String name) {
        report(name, name);
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    public static void postEventInternal(final String eventId, final Map<String, String> properties,
                                         final boolean uploadLocation) {
        // Copying into a new map means a null properties argument yields an empty map rather than
        // a null passed to the tracker.
        HashMap eventProperties = new HashMap<>();
        if (properties != null) {
            for (String key : properties.keySet()) {
                eventProperties.put(key, properties.get(key));
            }
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 200),
                StringDecoder.decode(new byte[]{}, 165) + eventId);
        EventTracker.trackEvent(eventId, eventProperties);
    }

    public static void requestData(final String url, final ResultCallback callback) {
        Logger.log(StringDecoder.decode(new byte[]{}, 110),
                StringDecoder.decode(new byte[]{}, 45) + url);
        // The callback runs on the executor's worker thread, not on the caller's thread.
        TaskExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new Callbacks().request(url, "");
                // Any status other than 200 passes "" to the callback, so it cannot tell a failure
                // from an empty body.
                if (response.getCode() == 200) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 109),
                            StringDecoder.decode(new byte[]{}, 159) + response.getBody());
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(StringDecoder.decode(new byte[]{}, 24),
                            StringDecoder.decode(new byte[]{}, 185));
                }
            }
        });
    }
}
