package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.ui.UiHostActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Opens the SDK's own pages (in UiHostActivity) and the pages of the vendor's apps. */
public class JumpUtils {
    public static final String PARAM_ROUTE = "route";
    public static final String PARAM_PAGE = "page";

    /** Opens the SDK's web page in the host activity of package packageName. */
    public static void jumpToClientActivity(Activity activity, String route, String packageName, Map<String, String> params) {
        Map<String, String> extras = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        extras.put(PARAM_ROUTE, route);
        activity.startActivity(UiHostActivity.newIntent(activity, packageName, WebDialog.class, extras));
    }

    /** Opens a page of the SDK's own screens by its number. */
    public static void jumpTo(Activity activity, int page, String packageName, Map<String, String> params) {
        Map<String, String> extras = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        extras.put(PARAM_PAGE, String.valueOf(page));
        jumpToClientActivity(activity, String.valueOf(page), packageName, extras);
    }

    /** Opens a deep link of a vendor app, passing the params and the calling package. */
    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("callerPackage", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.e("JumpUtils", "no app for " + url, e);
        }
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        jumpTo(activity, url, packageName, params);
    }
}
