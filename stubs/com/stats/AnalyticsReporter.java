// Stand-in for the stats SDK's reporter (com.stats.AnalyticsReporter), an outside analytics service
// that is not rebuilt here: it logs each event with its parameters instead of sending it.
package com.stats;

import android.util.Log;

import java.util.Map;

public final class AnalyticsReporter {
    private static boolean active;

    private AnalyticsReporter() {
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        active = true;
        Log.i("AnalyticsReporter", "event " + event + " " + params);
    }

    /** Whether this run has reported an event yet. */
    public static boolean readActiveFlag() {
        Log.i("AnalyticsReporter", "active " + active);
        return active;
    }
}
