package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/**
 * Ties a clicked app ad to the install broadcasts of its package, and lets go of them when the
 * ad's view is gone.
 */
public class ClickHandler {

    public static void register(AdItem2 ad, BroadcastListener listener) {
        String key = packageOf(ad);
        if (!TextUtils.isEmpty(key) && !BroadcastManager.getInstance().hasListener(key, listener)) {
            BroadcastManager.getInstance().addListener(key, listener);
            BroadcastManager.getInstance().register(key);
        }
    }

    public static void release(AdItem2 ad) {
        BroadcastManager.getInstance().removeListeners(packageOf(ad));
    }

    private static String packageOf(AdItem2 ad) {
        return ad == null || ad.getAppInfo() == null ? null : ad.getAppInfo().getPackageName();
    }
}
