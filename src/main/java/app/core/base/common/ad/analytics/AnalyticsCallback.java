package app.core.base.common.ad.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Receives the app's own events (e.g. a maintenance notice shown) for the analytics side.
 */
public interface AnalyticsCallback {
    void onEvent(Context context, String event, HashMap<String, String> params);
}
