package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/**
 * What kind of ad an AdItem2 is, for the views that lay it out, and what a click on it leads to:
 * an app, its deep link or its download.
 */
public class AdTypeUtil {

    /** An app ad that opens the app through a deep link. */
    public static boolean isDeepLink(AdItem2 ad) {
        return isAppAd(ad) && !TextUtils.isEmpty(ad.getAppInfo().getDeepLink());
    }

    /** An app ad whose app can be downloaded. */
    public static boolean isDownloadable(AdItem2 ad) {
        return isAppAd(ad) && !TextUtils.isEmpty(ad.getAppInfo().getDownloadUrl());
    }

    /** An ad that promotes an app to download (it names the app's package). */
    public static boolean isAppAd(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null && !TextUtils.isEmpty(ad.getAppInfo().getPackageName());
    }

    /** An app ad that fills the banner's rows of store name, size and description (it gives a description). */
    public static boolean isMultiInfoStyle(AdItem2 ad) {
        return isAppAd(ad) && !TextUtils.isEmpty(ad.getAppInfo().getDescription());
    }

    /** An ad whose card offers the feedback labels. */
    public static boolean isFeedbackSupported(AdItem2 ad) {
        return ad != null && ad.isFeedbackEnabled();
    }
}
