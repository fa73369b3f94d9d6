package com.stats;

import analytics.agent.EventManager;

import com.talmetec.AnalyticsAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch and update reports' door to analytics: events go to the behaviour reporter as the
 * analytics plugin sends them, the active flag comes from the tracker bus.
 */
public final class AnalyticsReporter {
    private AnalyticsReporter() {
    }

    public static void reportEventWithParams(String event, Map<String, ?> params) {
        AnalyticsAdapter.trackEvents(event, params == null ? null : new HashMap<String, Object>(params));
    }

    public static int readActiveFlag() {
        return EventManager.getInstance().getActiveFlag();
    }
}
