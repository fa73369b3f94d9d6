// Stand-in for the ad SDK's event reporting to the vendor's ad server (an ad service, not rebuilt):
// each report is written to the log only.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoADConstants;
import com.vivo.mobilead.parser.BaseParser;

import java.util.Arrays;

public class ReportUtil {

    public static void reportRequest(String positionId, String requestId, String eventId, int count, int type, int mode, BaseParser.AdSourceType source, int flag, boolean bidding) {
        Logger.info("ReportUtil", "request " + source + " at " + positionId);
    }

    public static void reportLoadResult(String positionId, String requestId, String eventId, String token, int type, int mode, int result, int errorCode, String errorMsg, BaseParser.AdSourceType source, boolean bidding) {
        Logger.info("ReportUtil", "load result " + result + " of " + source + " at " + positionId + " code " + errorCode);
    }

    public static void reportShow(String eventId, String adStyle, String token, String requestId, String positionId, long costTime, int type, boolean bidding) {
        Logger.info("ReportUtil", "show " + adStyle + " at " + positionId + " after " + costTime + " ms");
    }

    public static void reportClick(String eventId, String adStyle, String token, String requestId, String positionId, int type, boolean auto, boolean bidding) {
        Logger.info("ReportUtil", "click " + adStyle + " at " + positionId);
    }

    public static void reportAdEvent(AdItem2 adItem, VivoADConstants.AdModel event, String extra) {
        Logger.info("ReportUtil", "ad event " + event + " " + extra);
    }

    public static void reportAdEvent(AdItem2 adItem, String event, String extra) {
        Logger.info("ReportUtil", "ad event " + event + " " + extra);
    }

    public static void reportClick(AdItem2 adItem, int appStatus, AdClickInfo clickInfo, String source, boolean auto, String location) {
        Logger.info("ReportUtil", "click of " + source + " app status " + appStatus + " at " + location);
    }

    public static void reportDeepLink(AdItem2 adItem, int result, int errorCode, String errorMsg, String posId, int x, int y, String sourceTag) {
        Logger.info("ReportUtil", "deep link result " + result + " code " + errorCode + " at " + posId);
    }

    public static void reportDownloadStart(AdItem2 adItem, String posId, int auto) {
        Logger.info("ReportUtil", "download start at " + posId + " auto " + auto);
    }

    public static void report(String eventId, String adStyle, String positionId, String sourceAppend, String token, int result, boolean bidding) {
        Logger.info("ReportUtil", "event " + eventId + " of " + adStyle + " at " + positionId + " result " + result);
    }

    /** The reward-video page's reports (exposure, play, stop, click, close, sensor metrics), by their values. */
    public static void report(AdItem2 adItem, Object... values) {
        Logger.info("ReportUtil", "report " + Arrays.toString(values));
    }

    public static void reportEvent(AdItem2 adItem, Object... values) {
        Logger.info("ReportUtil", "event " + Arrays.toString(values));
    }

    public static void reportProgress(AdItem2 adItem, String sourceAppend, String adId, String adSource) {
        Logger.info("ReportUtil", "play started from " + sourceAppend);
    }

    public static void reportClose(AdItem2 adItem, String sourceAppend) {
        Logger.info("ReportUtil", "close from " + sourceAppend);
    }

    public static void reportLoadError(AdItem2 adItem, String url, int type) {
        Logger.info("ReportUtil", "load error " + type + " of " + url);
    }

    public static void reportDislike(AdItem2 adItem, String reasonId, String sourceId) {
        Logger.info("ReportUtil", "dislike " + reasonId + " from " + sourceId);
    }

    public static void reportDnsFailure(String tag, String type, String source, String extra) {
        Logger.info("ReportUtil", "dns failure " + tag);
    }

    public static void reportHttpDnsFailure(String appId, String placementId, String adId, String token) {
        Logger.info("ReportUtil", "httpdns failure " + placementId);
    }

    public static void reportFeedbackClick(AdItem2 adItem, String posId) {
        Logger.info("ReportUtil", "feedback click from " + posId);
    }

    public static void reportDismiss(AdItem2 adItem, String posId, double scale, double angle, double distance) {
        Logger.info("ReportUtil", "dismiss " + posId + " sensor " + scale + "/" + angle + "/" + distance);
    }
}
