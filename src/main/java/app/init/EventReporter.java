/*
 * Sends analytics events through AnalyticsReporter and tracks a progress level that only rises,
 * for startup milestones. The report helpers all funnel into doReport, which copies the parameters
 * into a fresh map, logs the event name and hands both to the analytics library. updateLevel keeps
 * the highest level seen and stamps the start time on the first accepted call. It then emits a
 * level event carrying the CPU ABI and the elapsed milliseconds, with an extra event before or
 * after it for particular names. requestAndNotify posts to a URL on the task executor and passes
 * the body, or an empty string, to a callback.
 */
package app.init;

import app.net.http.HttpHelper;
import app.net.http.HttpResponse;
import app.task.TaskExecutor;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.SessionTimer;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.stats.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
    /**
     * Starts at -1 so the first updateLevel call with 0 or higher is accepted; updateLevel only
     * ever raises it.
     */
    public static int level = -1;
    /**
     * Stays zero until updateLevel first accepts a level; reported durations are measured from
     * this stamp.
     */
    public static long startTimeMillis;

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * The event name doubles as its single parameter key and value.
     */
    public static void reportName(final String eventName) {
        reportKeyValue(eventName, eventName);
    }

    public static void reportKeyValue(final String key, final String value) {
        final Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        reportEvent(key, params);
    }

    public static void reportEvent(final String eventName, final Map<String, String> events) {
        doReport(eventName, events, false);
    }

    /**
     * 请求网络并通知
     *
     * @param url      要请求的网络地址
     * @param callback 结果回调
     */
    public static void requestAndNotify(final String url, final ResultCallback callback) {
        final String logMsg = StringDecoder.decode(new byte[]{}, 117) + url;
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 64), logMsg);
        // The HTTP call runs on the executor, so callback.onResult is invoked on that thread
        // rather than the caller's.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpHelper().postText(url, "");
                // Any status other than 200 counts as failure, and the callback then gets an empty
                // string rather than null, so callers can test for length zero.
                if (200 == response.getCode()) {
                    final String logMagResp = StringDecoder2.decode(new byte[]{}, 219) + response.getText();
                    LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 226), logMagResp);
                    // callback may be null; the request is still sent and logged either way.
                    if (null != callback) {
                        callback.onResult(response.getText());
                    }
                } else {
                    if (null != callback) {
                        callback.onResult("");
                    }
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 77));
                }
            }
        });

    }

    public static void doReport(final String event, final Map<String, String> params, final boolean fromNative) {
        // Copying into a new HashMap means a null params reaches the analytics call as an empty
        // map rather than null.
        final Map<String, String> extInfo = new HashMap<>();
        if (null != params) {
            for (final String key : params.keySet()) {
                extInfo.put(key, params.get(key));
            }
        }

        final String logMsg = StringDecoder2.decode(new byte[]{}, 93) + event;
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 42), logMsg);

        AnalyticsReporter.reportEventWithParams(event, extInfo);
    }

    public static void updateLevel(final int updatedLevel) {
        // Equal or lower levels return early, so each level's event fires at most once while the
        // static level holds, and out-of-order calls cannot lower it.
        if (updatedLevel <= level) {
            return;
        }

        level = updatedLevel;
        // The start time is taken on the first accepted level, so that level reports a duration
        // near zero.
        if (0 == getStartTimeMillis()) {
            startTimeMillis = System.currentTimeMillis();
        }

        final String eventName;
        switch (level) {
            case 1:
                eventName = StringDecoder2.decode(new byte[]{}, 104);
                break;
            case 2:
                eventName = StringDecoder.decode(new byte[]{}, 181);
                break;
            case 3:
                eventName = StringDecoder2.decode(new byte[]{}, 182);
                break;
            // Levels outside 1 to 3 still raise level and may set the start time, but send no
            // event.
            default:
                eventName = "";
                break;
        }

        if (eventName.length() > 0) {
            final Map<String, String> params = new ArrayMap<>(1);
            final String abi = Build.CPU_ABI;
            params.put(StringDecoder.decode(new byte[]{}, 34), abi);

            // Elapsed time is rounded down to 100 ms and capped at ten minutes
            long diffTimeMillis = System.currentTimeMillis() - getStartTimeMillis();
            // Examples: 1234 ms becomes 1200, 700000 becomes 600000, and a negative difference
            // from a clock set backwards becomes -1.
            if (diffTimeMillis <= 600000L) {
                if (diffTimeMillis < 0L) {
                    diffTimeMillis = -1L;
                } else {
                    diffTimeMillis = 100L * (diffTimeMillis / 100L);
                }
            } else {
                diffTimeMillis = 600000L;
            }

            final String duration = "" + diffTimeMillis;
            params.put(StringDecoder.decode(new byte[]{}, 241), duration);
            // For one particular level name, an additional event with the same params is sent
            // before the level event itself.
            if (eventName.equals(StringDecoder.decode(new byte[]{}, 27))) {
                reportEvent(StringDecoder2.decode(new byte[]{}, 75), params);
            }
            reportEvent(eventName, params);

            // After one particular level event, a one-time event with the session timer's elapsed
            // time is sent when the stored status is 0; the stored flag is written to 1 before
            // that event is reported.
            if (TextUtils.equals(eventName, StringDecoder2.decode(new byte[]{}, 62))) {
                final int status = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 137), 0);
                if (0 == status) {
                    final Map<String, String> statusParams = new HashMap<>();
                    final String usedTime = "" + SessionTimer.sharedInstance().elapsedMillis();
                    statusParams.put(StringDecoder.decode(new byte[]{}, 188), usedTime);
                    MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 212), 1);
                    reportEvent(StringDecoder.decode(new byte[]{}, 171), statusParams);
                }
            }
        }
    }


    /**
     * Receives the response text, or an empty string when the status is not 200.
     */
    public interface ResultCallback {
        void onResult(final String result);
    }

}
