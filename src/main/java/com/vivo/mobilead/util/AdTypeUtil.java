package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/**
 * What a click on an ad leads to: an app, its deep link or its download.
 */
public class AdTypeUtil {

    /** An app ad that opens the app through a deep link. */
    public static boolean isDeepLink(AdItem2 ad) {
        return AdTypeUtil2.isAppAd(ad) && !TextUtils.isEmpty(ad.getAppInfo().getDeepLink());
    }

    /** An app ad whose app can be downloaded. */
    public static boolean isDownloadable(AdItem2 ad) {
        return AdTypeUtil2.isAppAd(ad) && !TextUtils.isEmpty(ad.getAppInfo().getDownloadUrl());
    }
}
