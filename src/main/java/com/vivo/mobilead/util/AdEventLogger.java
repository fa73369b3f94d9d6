package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoADConstants;

/**
 * Reports an ad's monitored events (exposure, play, click) with where on screen they happened.
 */
public class AdEventLogger {

    public static void report(AdItem2 adItem, VivoADConstants.AdModel event, String source) {
        ReportUtil.reportAdEvent(adItem, event, source);
    }

    /** An exposure with the bounds of the ad's view. */
    public static void report(AdItem2 adItem, VivoADConstants.AdModel event, int left, int top, int right, int bottom, String source) {
        ReportUtil.reportAdEvent(adItem, event, join(source, left, top, right, bottom));
    }

    /** A click with its down and up points and the view's corners (-999 where unknown). */
    public static void report(AdItem2 adItem, VivoADConstants.AdModel event, int downX, int downY, int upX, int upY,
                              int left, int top, int right, int bottom, AdConfig adConfig, String source, int reqType) {
        ReportUtil.reportAdEvent(adItem, event, join(source, downX, downY, upX, upY, left, top, right, bottom, reqType));
    }

    public static void logClick(AdItem2 adItem, VivoADConstants.AdModel event, int downX, int downY, int upX, int upY,
                                int rawDownX, int rawDownY, int rawUpX, int rawUpY, String posId, String clickExtra) {
        ReportUtil.reportAdEvent(adItem, event,
                join(posId, downX, downY, upX, upY, rawDownX, rawDownY, rawUpX, rawUpY) + (clickExtra == null ? "" : "," + clickExtra));
    }

    private static String join(String first, int... values) {
        StringBuilder text = new StringBuilder(first == null ? "" : first);
        for (int value : values) {
            text.append(',').append(value);
        }
        return text.toString();
    }
}
