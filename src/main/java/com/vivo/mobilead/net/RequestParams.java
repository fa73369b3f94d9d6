/*
 * Builds request URLs from parameter maps and fills a caller's map with device, app and identifier
 * values. fillPlaceholders hands each map entry to appendParams, which either URL-encodes and
 * appends one pair or, when the value carries a head value plus embedded pairs, appends the head
 * and recurses into fillPlaceholders for the rest. putDeviceInfo reads from the context holder,
 * DeviceInfo, AppConfig and other singletons and writes into the given map; filterParams then
 * keeps only named keys. All members are static, and the only shared state is one empty array.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.util.AppConfig;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求链接参数的拼接与设备信息参数的填充
 */
public class RequestParams {

    /**
     * One zero-length array returned by getEmptyStrings, so every caller gets the same instance.
     */
    private static String[] EMPTY_STRINGS = new String[]{};

    public static String[] getEmptyStrings() {
        return EMPTY_STRINGS;
    }

    /**
     * 去填充一个链接参数值
     *
     * @param url    填充的链接
     * @param params 填充参数值
     * @return 根据参数填充完毕的链接值
     */
    public static String fillPlaceholders(String url, Map<String, String> params) {
        // A null URL or map returns the URL unchanged; entries with a null key are skipped while
        // null values are passed on.
        if (url == null || params == null) {
            return url;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                url = appendParams(url, key, value);
            }
        }
        // If the finished URL contains the first StringDecoder string it is returned as is;
        // otherwise replaceFirst treats the second string as a regular expression and replaces
        // only its first match.
        if (url.contains(StringDecoder.decode(new byte[]{}, 152))) {
            return url;
        }
        return url.replaceFirst(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 197));
    }

    /**
     * 组建链接链接上请求的参数
     *
     * @param url        请求链接
     * @param params     请求的参数名
     * @param encodedStr 请求的参数值
     * @return 拼接后的请求链接
     */
    private static String appendParam(String url, String params, String encodedStr) {
        // A null name returns the URL unchanged; name and value are URL-encoded with the charset
        // name from StringDecoder, and if encoding throws the raw text is kept.
        if (params == null) {
            return url;
        }
        try {
            params = URLEncoder.encode(params, StringDecoder.decode(new byte[]{}, 82));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encodedStr != null) {
            try {
                encodedStr = URLEncoder.encode(encodedStr, StringDecoder2.decode(new byte[]{}, 136));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call adds exactly one pair after the existing URL text, so n map entries add n
        // pairs in the map's iteration order.
        return url + StringDecoder.decode(new byte[]{}, 169) + params + StringDecoder.decode(new byte[]{}, 202) + encodedStr;
    }

    /**
     * 从字符串中解析出键值对
     */
    private static Map<String, String> parseParams(String valueAndParams) {
        // Null or blank input gives an empty map; otherwise each pattern match adds group 1 as key
        // and group 2 as value, and a later match with the same key overwrites the earlier one.
        Map<String, String> placeholders = new HashMap<String, String>();
        if (valueAndParams != null && valueAndParams.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 147));
            Matcher matcher = pattern.matcher(valueAndParams);
            while (matcher.find()) {
                placeholders.put(matcher.group(1), matcher.group(2));
            }
        }
        return placeholders;
    }

    public static String appendParams(String url, String params, String encodedStr) {
        // TextUtils.isEmpty covers both null and "", so an unnamed parameter leaves the URL
        // untouched.
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        String _value = null;
        if (encodedStr != null && encodedStr.trim().length() > 0) {
            // String.split takes a regular expression and drops trailing empty parts, so a value
            // that ends in the delimiter with nothing after it splits into one part and is
            // appended whole.
            String[] split = encodedStr.split(StringDecoder2.decode(new byte[]{}, 246));
            if (split != null && split.length > 1) {
                _value = split[0];
            }
        }
        if (_value != null) {
            // substring(_value.length() + 1) skips the head and one character after it, so this
            // relies on the delimiter match being one character long; for head "abc" the remainder
            // starts at index 4 and is parsed into pairs appended after the head pair.
            url = fillPlaceholders(appendParam(url, params, _value), parseParams(encodedStr.substring(_value.length() + 1)));
        } else {
            url = appendParam(url, params, encodedStr);
        }
        return url;
    }

    /**
     * 添加请求的设备信息参数
     *
     * @param params 待填充的参数
     */
    public static void putDeviceInfo(Map<String, String> params) {
        // Any exception below stops filling but keeps the entries already put, since the catch
        // only prints the stack trace.
        if (params == null) {
            return;
        }
        try {
            // These five entries need no context; the first four are URL-encoded and the product
            // name is put as returned.
            params.put(StringDecoder2.decode(new byte[]{}, 107), urlEncode(Build.VERSION.RELEASE));
            params.put(StringDecoder2.decode(new byte[]{}, 168), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 123), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 85), urlEncode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder.decode(new byte[]{}, 181), SystemUtils.getProductName());
            Context appContext = AppContextHolder.getInstance().getContext();
            // Values that need a context are added only when the holder has one;
            // DeviceInfo.getInstance is looked up again for each value.
            if (appContext != null) {
                //设备参数
                params.put(StringDecoder.decode(new byte[]{}, 231), urlEncode(String.valueOf(DeviceInfo.getInstance(appContext).getScreenHeight())));
                params.put(StringDecoder2.decode(new byte[]{}, 124), urlEncode(String.valueOf(DeviceInfo.getInstance(appContext).getScreenWidth())));
                params.put(StringDecoder2.decode(new byte[]{}, 194), urlEncode(DeviceInfo.getInstance(appContext).getDeviceMark()));
                params.put(StringDecoder.decode(new byte[]{}, 158), String.valueOf(DeviceInfo.getInstance(appContext).getOsType()));
                params.put(StringDecoder.decode(new byte[]{}, 50), String.valueOf(DeviceInfo.getInstance(appContext).getVersionName()));
                String networkType = urlEncode(String.valueOf(NetUtils.getNetworkType(AppContextHolder.getInstance().getContext())));
                params.put(StringDecoder2.decode(new byte[]{}, 73), networkType);
                params.put(StringDecoder.decode(new byte[]{}, 235), urlEncode(DeviceInfo.getInstance(appContext).getRomVersion()));
                params.put(StringDecoder.decode(new byte[]{}, 68), AppConfig.getInstance().getOaidStatus());
                String oaid = DeviceInfo.getInstance(appContext).getOaid();
                // Empty oaid or vaid leaves its key out of the map entirely rather than putting an
                // empty value.
                if (!TextUtils.isEmpty(oaid)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 127), urlEncode(oaid));
                }
                String vaid = AppConfig.getInstance().getVaid();
                if (!TextUtils.isEmpty(vaid)) {
                    params.put(StringDecoder2.decode(new byte[]{}, 255), urlEncode(vaid));
                }
                params.put(StringDecoder.decode(new byte[]{}, 179), DeviceInfo.getInstance(appContext).getDeviceForm());
                params.put(StringDecoder.decode(new byte[]{}, 77), String.valueOf(DeviceInfo.getInstance(appContext).getOrientation()));
                params.put(StringDecoder.decode(new byte[]{}, 113), String.valueOf(DeviceInfo.getInstance(appContext).getDeviceType()));
                params.put(StringDecoder.decode(new byte[]{}, 6), DeviceInfo.getInstance(appContext).getTimeMode());
            }
            // Constant entries put on every call, with or without a context.
            params.put(StringDecoder.decode(new byte[]{}, 208), String.valueOf(6151));
            params.put(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 226));
            params.put(StringDecoder2.decode(new byte[]{}, 130), String.valueOf(3));
            params.put(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 207));
            params.put(StringDecoder.decode(new byte[]{}, 229), urlEncode(String.valueOf(AppContextHolder.getInstance().getLaunchTime())));
            // imei stays empty without a context; an empty value or one equal to the
            // StringDecoder2 string is replaced by AdConfigManager's default.
            String imei = "";
            if (appContext != null) {
                imei = AppConfig.getInstance().getImei();
            }
            if (TextUtils.isEmpty(imei) || StringDecoder2.decode(new byte[]{}, 217).equals(imei)) {
                imei = AdConfigManager.getInstance().getDefaultImei();
                // 仅在取不到有效值且有上下文时上报权限状态
                if (appContext != null) {
                    int deviceVersion = Build.VERSION.SDK_INT;
                    int truePermission;
                    //android 6.0 运行时权限
                    if (deviceVersion >= Build.VERSION_CODES.M) {
                        truePermission = appContext.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 224));
                    } else {
                        truePermission = appContext.checkPermission(StringDecoder.decode(new byte[]{}, 232), android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    boolean permissionGranted = (truePermission == PackageManager.PERMISSION_GRANTED);
                    // The permission state is reported as 1 or 0 only in the fallback case with a
                    // context, so the key is absent when a valid imei was read.
                    params.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(permissionGranted ? 1 : 0));
                }
            }
            params.put(StringDecoder.decode(new byte[]{}, 62), urlEncode(imei));
            params.put(StringDecoder.decode(new byte[]{}, 175), urlEncode(AppConfig.getInstance().getMuid()));
            // A first request time of 0 is treated as unset and left out.
            if (NetworkUtils.getFirstRequestTime() != 0) {
                params.put(StringDecoder2.decode(new byte[]{}, 160), String.valueOf(NetworkUtils.getFirstRequestTime()));
            }
            String ui = AppConfig.getInstance().getUi();
            if (!TextUtils.isEmpty(ui)) {
                params.put(StringDecoder.decode(new byte[]{}, 11), ui);
            }
            String ua = AppConfig.getInstance().getUa();
            // The ua value is URL-encoded, unlike ui above; the request-type entry needs both a
            // non-empty ua and a context.
            if (!TextUtils.isEmpty(ua)) {
                params.put(StringDecoder.decode(new byte[]{}, 225), urlEncode(ua));
                if (appContext != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(DeviceInfo.getInstance(appContext).getRequestType()));
                }
            }
            // These four values are put without urlEncode.
            params.put(StringDecoder.decode(new byte[]{}, 214), AppConfig.getInstance().getPackageName());
            params.put(StringDecoder2.decode(new byte[]{}, 31), AppConfig.getInstance().getDeviceName());
            params.put(StringDecoder.decode(new byte[]{}, 249), AppConfig.getInstance().getEngineVersion());
            params.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(AppConfig.getInstance().getKeyId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String urlEncode(String source) {
        try {
            // Encoding failure returns the input unchanged instead of throwing.
            return URLEncoder.encode(source, StringDecoder2.decode(new byte[]{}, 164));
        } catch (Exception e) {
            return source;
        }
    }

    /**
     * 过滤参数
     *
     * @param params  原参数
     * @param filters 需要保留的参数名
     * @return 过滤后的参数
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] filters) {
        // Always returns a new map, empty for null or empty params or filters; filter names
        // missing from params are skipped, and a key mapped to null is copied as null.
        Map<String, String> result = new HashMap<>();
        if (params == null || params.isEmpty() || filters == null || filters.length <= 0) {
            return result;
        }
        for (String filter : filters) {
            if (params.containsKey(filter)) {
                result.put(filter, params.get(filter));
            }
        }
        return result;
    }

}
