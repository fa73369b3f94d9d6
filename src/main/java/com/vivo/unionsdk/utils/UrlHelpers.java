package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cookie.RequestSigner;
import com.vivo.unionsdk.dynamic.client.internal.InternalContext;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    private static final String SIGN_KEY = "sign";

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The signature parameter of a POST body: {name, value}. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{SIGN_KEY, RequestSigner.buildSignedQuery(InternalContext.getContext(), params)};
    }

    /** Adds the app and device fields that every account request carries. */
    public static void appendAccountGeneralParams(Context context, HashMap<String, String> params) {
        params.put("packageName", context.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(context));
        params.put("model", Device.getProductName());
        params.put("channel", ChannelInfoManager.getInstance().getChannel());
    }
}
