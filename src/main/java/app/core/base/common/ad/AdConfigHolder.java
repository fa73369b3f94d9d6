package app.core.base.common.ad;

import app.core.base.common.ad.analytics.AnalyticsCallback;

/**
 * Holds the analytics callback that the host sets; DownloadState reports its notices through it.
 */
public class AdConfigHolder {
    public static AnalyticsCallback analyticsCallback;
}
