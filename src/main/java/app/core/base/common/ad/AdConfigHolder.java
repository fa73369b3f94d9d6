package app.core.base.common.ad;

import app.core.base.common.ad.analytics.AnalyticsCallback;

import com.talmetec.core.AnalyticsManager;

/**
 * Holds the analytics callback of the app's own events (DownloadState reports its notices through it);
 * by default the events go to the analytics hub.
 */
public class AdConfigHolder {
    public static AnalyticsCallback analyticsCallback = (context, event, params) -> AnalyticsManager.getInstance().event(context, event, params);
}
