package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.DeepLinkUtil;

/**
 * Ties a clicked app ad to the install broadcasts of its package, opens the app once installed,
 * and lets go of them when the ad's view is gone.
 */
public class ClickHandler {

    public static void register(AdItem2 ad, BroadcastListener listener) {
        String key = packageOf(ad);
        if (!TextUtils.isEmpty(key) && !BroadcastManager.getInstance().hasListener(key, listener)) {
            BroadcastManager.getInstance().addListener(key, listener);
            BroadcastManager.getInstance().register(key);
        }
    }

    /** Once the clicked ad's app is installed (message type 3 of its package), opens it. */
    public static void handleMessage(BroadcastMessage message, AdItem2 ad, Activity activity) {
        String key = packageOf(ad);
        if (message != null && message.getType() == 3 && key != null && key.equals(message.getKey())
                && !activity.isFinishing() && DeepLinkUtil.isAppInstalled(activity, key)) {
            DeepLinkUtil.openApp(activity, key, ad, null, null, null);
        }
    }

    public static void release(AdItem2 ad) {
        BroadcastManager.getInstance().removeListeners(packageOf(ad));
    }

    private static String packageOf(AdItem2 ad) {
        return ad == null || ad.getAppInfo() == null ? null : ad.getAppInfo().getPackageName();
    }
}
