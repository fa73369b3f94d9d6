package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Deep links of ads: whether an app on the device opens one, and opening an ad's app, its deep
 * link, its download or its page.
 */
public class DeepLinkUtil {

    public static boolean canOpen(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The bit of flags at index (0 lowest). */
    public static int getValue(int flags, int index) {
        return (flags >> index) & 1;
    }

    public static boolean jump(Context context, AdItem2 adItem, boolean fromWeb, boolean autoDownload, BackUrlInfo backUrlInfo,
                               String sourceAppend, int position, int scene, int reqType, boolean showEnd, String extra,
                               int playProgress, boolean immediate) {
        return jump(context, adItem, fromWeb, autoDownload, backUrlInfo, sourceAppend, position, scene, reqType, showEnd, extra,
                playProgress, immediate, 0);
    }

    /**
     * Opens the ad's page: its app's deep link when an app takes it, else its web page (end page url).
     * False when it has neither.
     */
    public static boolean jump(Context context, AdItem2 adItem, boolean fromWeb, boolean autoDownload, BackUrlInfo backUrlInfo,
                               String sourceAppend, int position, int scene, int reqType, boolean showEnd, String extra,
                               int playProgress, boolean immediate, int videoPlayPolicy) {
        AdAppInfo appInfo = adItem.getAppInfo();
        String url = appInfo != null && canOpen(context, appInfo.getDeepLink()) ? appInfo.getDeepLink() : adItem.getEndPageUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    /** Opens the ad's deep link; error 1 when the ad has none, 2 when no app on the device opens it. */
    public static ClickResult openDeepLink(Context context, AdItem2 adItem, BackUrlInfo backUrlInfo, int actionType) {
        AdAppInfo appInfo = adItem.getAppInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.getDeepLink())) {
            return new ClickResult(false, 1, "no deep link");
        }
        if (!canOpen(context, appInfo.getDeepLink())) {
            return new ClickResult(false, 2, "no app opens " + appInfo.getDeepLink());
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDeepLink())));
        return new ClickResult(true, 0, "");
    }

    public static void openApp(Context context, String packageName, AdItem2 adItem, String posId, String position, String actionType) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            start(context, launch);
        }
    }

    /** Sends the click on to the ad app's download page. */
    public static void dispatchClick(Context context, AdItem2 adItem, AdClickInfo clickInfo) {
        AdAppInfo appInfo = adItem.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDownloadUrl())));
        }
    }

    private static void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
