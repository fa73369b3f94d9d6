package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Carries out the click on an app ad: opens its deep link or the installed app, else the app's
 * download. Returns 1 when an app was opened, 2 when the download was opened, -1 when the ad has
 * nothing to open, 0 when the listener took the click over.
 */
public class AdDownloader {

    /** Lets the host take a click over before it is carried out, and hears when it was. */
    public interface DownloadListener {
        boolean onInterceptDownload(AdItem2 adItem);

        void onDownloadComplete(AdItem2 adItem);
    }

    /** Whether the vendor's download library can take the ad's app download in-app. */
    public static boolean isSupported(AdItem2 adItem) {
        return AdTypeUtil.isDownloadable(adItem) && DownloadManager.getInstance().isInit();
    }

    /** A click the in-app download takes (see isSupported), from the given source. */
    public static int handleClick(Context context, AdItem2 adItem, int from, AdClickInfo clickInfo) {
        return download(context, adItem, clickInfo, null);
    }

    public static int download(Context context, AdItem2 adItem, AdClickInfo clickInfo) {
        return download(context, adItem, clickInfo, null);
    }

    public static int download(Context context, AdItem2 adItem, AdClickInfo clickInfo, DownloadListener listener) {
        if (listener != null && listener.onInterceptDownload(adItem)) {
            return 0;
        }
        int result = open(context, adItem.getAppInfo());
        if (listener != null && result > 0) {
            listener.onDownloadComplete(adItem);
        }
        return result;
    }

    private static int open(Context context, AdAppInfo appInfo) {
        if (appInfo == null) {
            return -1;
        }
        Intent intent = null;
        int result = 1;
        if (DeepLinkUtil.canOpen(context, appInfo.getDeepLink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDeepLink()));
        } else if (!TextUtils.isEmpty(appInfo.getPackageName())) {
            intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
        }
        if (intent == null && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getDownloadUrl()));
            result = 2;
        }
        if (intent == null) {
            return -1;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return result;
    }
}
