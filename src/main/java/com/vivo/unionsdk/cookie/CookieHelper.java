/*
 * Reads and writes WebView cookies through the process-wide CookieManager, so every method here
 * shares that one cookie store. refreshCookie copies two values out of the cookies already stored
 * for a URL and writes a fresh parameter set built by buildCookieParams. setDeviceCookies adds OS,
 * package, channel and device fields and writes them under a fixed decoded URL. parseCookies turns
 * a URL's cookie string into a map, which parsePayCookie and parseCookiePayInfo read payment
 * fields from. setCookies writes every parameter map, making one setCookie call per entry.
 */
package com.vivo.unionsdk.cookie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.report.PayParams;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.cache.CachedIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayerInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    /**
     * Returns true only when a context is given, UrlWhitelist accepts the URL and CookieManager
     * already holds a non-empty cookie string for it; otherwise nothing is written. The token and
     * user id default to empty strings when no matching pair is found, and are then passed into a
     * rebuilt parameter set.
     */
    public static boolean refreshCookie(Context context, String url) {
        if (context == null) {
            return false;
        }
        if (!UrlWhitelist.isAllowedUrl(url)) {
            return false;
        }
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String token = "";
        String userId = "";
        // The cookie string is split into pairs, and each pair into name and value, with decoded
        // delimiters. A pair that does not split into exactly two parts is skipped, so a value
        // that itself contains the inner delimiter is dropped. A later pair with the same name
        // overwrites an earlier one.
        String[] cookies = cookie.split(StringDecoder2.decode(new byte[]{}, 122));
        for (String str : cookies) {
            if (!TextUtils.isEmpty(str)) {
                String[] strings = str.split(StringDecoder2.decode(new byte[]{}, 117));
                if (strings.length == 2) {
                    if (TextUtils.equals(strings[0].trim(), StringDecoder2.decode(new byte[]{}, 114))) {
                        token = strings[1];
                    } else if (TextUtils.equals(strings[0].trim(), StringDecoder2.decode(new byte[]{}, 6))) {
                        userId = strings[1];
                    }
                }
            }
        }
        String str2 = "";
        // A URL containing a decoded marker has its cookies written under a fixed decoded URL
        // instead of under itself.
        if (url.contains(StringDecoder2.decode(new byte[]{}, 221))) {
            str2 = StringDecoder2.decode(new byte[]{}, 186);
        } else {
            str2 = url;
        }
        setCookies(str2, buildCookieParams(context, token, userId));
        return true;
    }

    /**
     * Does nothing without a context or for a URL outside the whitelist. It calls refreshCookie
     * first, which writes its own map when it succeeds. In that case sdkMap stays empty, so only
     * the fields added below are written here. When refreshCookie returns false, sdkMap starts
     * from buildCookieParams with null token and user id.
     */
    public static void setDeviceCookies(Context context, String url) {
        if (context == null) {
            return;
        }
        if (UrlWhitelist.isAllowedUrl(url)) {
            HashMap<String, String> sdkMap = new HashMap();
            boolean isNewCookie = refreshCookie(context, url);
            if (!isNewCookie) {
                sdkMap = buildCookieParams(context, null, null);
            }
            sdkMap.put(StringDecoder2.decode(new byte[]{}, 103), String.valueOf(Build.VERSION.SDK_INT));
            sdkMap.put(StringDecoder2.decode(new byte[]{}, 180), Build.VERSION.RELEASE);
            sdkMap.put(StringDecoder.decode(new byte[]{}, 16), context.getPackageName());
            // The query lookup runs only for a non-empty URL containing a decoded marker. A null
            // result from UrlHelpers.getUriQueryMap skips the step.
            if (!(TextUtils.isEmpty(url) || !url.contains(StringDecoder.decode(new byte[]{}, 77)))) {
                Map<String, String> queryMap = UrlHelpers.getUriQueryMap(url);
                if (!(queryMap == null || !queryMap.containsKey(StringDecoder2.decode(new byte[]{}, 210)))) {
                    sdkMap.put(StringDecoder.decode(new byte[]{}, 250), queryMap.get(StringDecoder2.decode(new byte[]{}, 153)));
                }
            }
            sdkMap.put(StringDecoder2.decode(new byte[]{}, 247), String.valueOf(0));
            sdkMap.put(StringDecoder.decode(new byte[]{}, 229), Helpers.formatPackageVersion(context));
            sdkMap.put(StringDecoder.decode(new byte[]{}, 55), ChannelInfoManager.getInstance().getChannel());
            // The device brand check picks one of two decoded flag values.
            sdkMap.put(StringDecoder2.decode(new byte[]{}, 239), Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{}, 160) : StringDecoder2.decode(new byte[]{}, 134));
            sdkMap.put(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 209));
            setCookies(StringDecoder2.decode(new byte[]{}, 205), sdkMap);
        }
    }

    /**
     * Builds a PayerInfo from three named cookies of the URL. parseCookies returns an empty map
     * rather than null, so any cookie that is missing comes through as null.
     */
    public static PayerInfo parsePayCookie(String url) {
        Map<String, String> cookieMap = parseCookies(url);
        String transNo = cookieMap.get(StringDecoder.decode(new byte[]{}, 234));
        String appId = cookieMap.get(StringDecoder.decode(new byte[]{}, 169));
        String orderNo = cookieMap.get(StringDecoder.decode(new byte[]{}, 186));
        return new PayerInfo(transNo, appId, orderNo);
    }

    /**
     * Reads five payment fields from the URL's cookies and logs four of them. The owner id is set
     * only when it differs from the app id, so an owner equal to the app id, or both null, leaves
     * the owner unset.
     */
    public static PayParams parseCookiePayInfo(String url) {
        Map<String, String> cookieMap = parseCookies(url);
        String cpOrderNo = cookieMap.get(StringDecoder2.decode(new byte[]{}, 92));
        String price = cookieMap.get(StringDecoder2.decode(new byte[]{}, 101));
        String appId = cookieMap.get(StringDecoder.decode(new byte[]{}, 75));
        String accessToken = cookieMap.get(StringDecoder2.decode(new byte[]{}, 113));
        String ownerId = cookieMap.get(StringDecoder.decode(new byte[]{}, 152));
        LOG.d(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 182) + appId + StringDecoder.decode(new byte[]{}, 136)
                + price + StringDecoder2.decode(new byte[]{}, 247)
                + accessToken + StringDecoder2.decode(new byte[]{}, 125)
                + cpOrderNo);
        PayParams payParams = new PayParams();
        payParams.setToken(accessToken);
        payParams.setIdentifier(appId);
        payParams.setVersion(price);
        payParams.setOrderNo(cpOrderNo);
        if (!TextUtils.equals(ownerId, appId)) {
            payParams.setOwnerId(ownerId);
        }
        return payParams;
    }

    /**
     * Device ids go in first, then the product name, open id, token and a timestamp, each passed
     * through ServerUrls.encodeValue. The timestamp from SystemClock.elapsedRealtime counts
     * milliseconds since boot, so it changes on every call. RequestSigner.buildSignedQuery
     * receives the map as filled so far, so its put must stay after all the others.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String token, String openId) {
        HashMap<String, String> params = new HashMap();
        putDeviceIds(params, context);
        params.put(StringDecoder.decode(new byte[]{}, 250), ServerUrls.encodeValue(Device.getProductName()));
        params.put(StringDecoder2.decode(new byte[]{}, 91), ServerUrls.encodeValue(openId));
        params.put(StringDecoder.decode(new byte[]{}, 20), ServerUrls.encodeValue(token));
        params.put(StringDecoder.decode(new byte[]{}, 144), ServerUrls.encodeValue(String.valueOf(SystemClock.elapsedRealtime())));
        params.put(StringDecoder.decode(new byte[]{}, 16), RequestSigner.buildSignedQuery(context, params));
        return params;
    }

    /**
     * Returns an empty, never-null map when no cookie is stored for the URL. Otherwise it keeps
     * only pairs that split into exactly two parts, trimming the name but not the value, and a
     * later duplicate name wins.
     */
    private static Map<String, String> parseCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> cookieMap = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return cookieMap;
        }
        for (String str : cookie.split(StringDecoder.decode(new byte[]{}, 96))) {
            if (!TextUtils.isEmpty(str)) {
                String[] strings = str.split(StringDecoder2.decode(new byte[]{}, 150));
                if (strings.length == 2) {
                    cookieMap.put(strings[0].trim(), strings[1]);
                }
            }
        }
        return cookieMap;
    }

    /**
     * Device ids are added only on Android P (API 28) and later. A CachedIdInfo adds its encoded
     * id, any other IdInfo adds an empty entry instead, and a null result adds two empty entries.
     * The IMEI is added only when a stored preference flag is true and the device runs below
     * Android Q (API 29).
     */
    private static void putDeviceIds(HashMap<String, String> hashMap, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo deviceIds = Device.getDeviceAvalidIds(context);
            if (deviceIds != null) {
                if (deviceIds instanceof CachedIdInfo) {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 226), ServerUrls.encodeValue(((CachedIdInfo) deviceIds).getId()));
                } else {
                    hashMap.put(StringDecoder2.decode(new byte[]{}, 243), "");
                }
                hashMap.put(StringDecoder.decode(new byte[]{}, 203), ServerUrls.encodeValue(deviceIds.getVaid()));
            } else {
                hashMap.put(StringDecoder.decode(new byte[]{}, 83), "");
                hashMap.put(StringDecoder2.decode(new byte[]{}, 39), "");
            }
        }
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder2.decode(new byte[]{}, 38), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 124), ServerUrls.encodeValue(Device.getImei(context)));
        }
    }

    /**
     * Writes nothing for a null URL or for a null or empty map. Each entry becomes one setCookie
     * call built from the key, a decoded joiner, the value and a decoded suffix. Cookie acceptance
     * is switched on first so the store takes the writes.
     */
    private static void setCookies(String url, Map<String, String> cookieMap) {
        if (url != null && cookieMap != null && cookieMap.size() > 0) {
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                manager.setCookie(url, entry.getKey() + StringDecoder.decode(new byte[]{}, 85) + entry.getValue() + StringDecoder.decode(new byte[]{}, 27));
            }
        }
    }

    /**
     * On API 21 and later, cookies are removed asynchronously with no callback and the store is
     * then flushed. Older versions use the synchronous removeAllCookie.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.removeAllCookies(null);
            manager.flush();
        } else {
            manager.removeAllCookie();
        }
    }

    /** Keeps the account's secret parameter (name=value) as a cookie of the account pages. */
    public static void addAccountSecretParam(Context context, String secretParam) {
        // Nothing is stored without a context, or when the parameter is null or empty.
        if (context == null || TextUtils.isEmpty(secretParam)) {
            return;
        }
        CookieManager.getInstance().setCookie(ServerUrls.cookieUrl, secretParam);
        // Flushing writes the cookie store to persistent storage right away instead of waiting for
        // a later sync.
        CookieManager.getInstance().flush();
    }

    /**
     * Returns whatever CookieManager holds for the URL, which can be null when nothing is stored.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
