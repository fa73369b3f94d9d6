package com.vivo.mobilead.util;

import android.content.Context;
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
        int result = open(context, adItem, clickInfo);
        if (listener != null && result > 0) {
            listener.onDownloadComplete(adItem);
        }
        return result;
    }

    private static int open(Context context, AdItem2 adItem, AdClickInfo clickInfo) {
        AdAppInfo appInfo = adItem.getAppInfo();
        if (appInfo == null) {
            return -1;
        }
        if (DeepLinkUtil.openDeepLink(context, adItem, null, 0).success) {
            return 1;
        }
        if (DeepLinkUtil.isAppInstalled(context, appInfo.getPackageName())) {
            DeepLinkUtil.openApp(context, appInfo.getPackageName(), adItem, null, null, null);
            return 1;
        }
        if (TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            return -1;
        }
        DeepLinkUtil.dispatchClick(context, adItem, clickInfo);
        return 2;
    }
}
