package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterialInfo;

/**
 * What an ad's action button says, read off its app.
 */
public class AdInfoHelper {

    /** An app that can be installed or opened: it names its package. */
    public static boolean isValidAppInfo(AdAppInfo appInfo) {
        return appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName());
    }

    /** 1 no app (open the page), 2 app installed (open it), 3 app to download (its name), 4 app without a download link. */
    public static int getButtonStyle(Context context, AdItem2 ad) {
        AdAppInfo appInfo = ad.getAppInfo();
        if (!isValidAppInfo(appInfo)) {
            return 1;
        }
        try {
            context.getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
            return 2;
        } catch (PackageManager.NameNotFoundException notInstalled) {
            return TextUtils.isEmpty(appInfo.getDownloadUrl()) ? 4 : 3;
        }
    }

    /** The icon of the ad's app, "" when the ad names no app. */
    public static String getIconUrl(AdItem2 ad) {
        AdAppInfo appInfo = ad.getAppInfo();
        return appInfo == null ? "" : appInfo.getIconUrl();
    }

    /** The ad's title: its app's name, "" when the ad names no app. */
    public static String getTitle(AdItem2 ad) {
        AdAppInfo appInfo = ad.getAppInfo();
        return appInfo == null ? "" : appInfo.getAppName();
    }

    /** The ad's description, "" when the ad brings no material. */
    public static String getDesc(AdItem2 ad) {
        AdMaterialInfo material = ad.getMaterial();
        return material == null ? "" : material.getDesc();
    }

    /** The action button's text as the ad server sends it. */
    public static String getActionText(Context context, AdItem2 ad) {
        return ad.getActionText();
    }

    /** The action button's colour as the ad server sends it, "" for the card's own. */
    public static String getButtonColor(AdItem2 ad) {
        return ad.getButtonColor();
    }

    /** The advertiser bar shows only when the ad names its advertiser. */
    public static boolean canShowAdInfo(AdDetail detail) {
        return detail != null && !TextUtils.isEmpty(detail.getAdvertiserText());
    }
}
