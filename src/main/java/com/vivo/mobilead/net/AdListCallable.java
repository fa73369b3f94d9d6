/*
 * Builds the form parameters for one ad-list request in the constructor and sends them when call()
 * runs. The constructor collects identifiers, optional extras, one group of fields chosen by ad
 * type, device size and client info into a single map. It wraps that map in a FormRequest whose
 * AdListParser uses the same ad type and VAST version. call() hands the request to an
 * HttpTaskExecutor and reports the parsed list, or the HttpException's code and message, to the
 * listener. It then returns the list, or null on an HttpException. All parameters are read once at
 * construction, so later changes to config or device state are not picked up.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.cache.AcDeviceHelper;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AccountIdProvider;
import com.vivo.mobilead.util.AppConfig;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListCallable implements Callable<List<AdItem2>> {

    /**
     * Optional; call() checks it for null before every callback, so a null listener only means
     * results are seen through the return value.
     */
    private AdListListener listener;
    private FormRequest request;
    /**
     * Derived from adType through DeviceInfo.getAdTypeName and passed to the executor together
     * with sessionId and token.
     */
    private String adTypeName;
    private String sessionId;
    private String token;

    /**
     * 广告列表请求的回调类
     *
     * @param token         媒体ID
     * @param appId         应用ID
     * @param adType        请求的广告类型
     * @param adStyle       信息流广告样式
     * @param requestType   请求类型
     * @param reqCount      请求的广告数量
     * @param floorPrice    广告的底价
     * @param sessionId     session id
     * @param extraParams   其他的请求参数
     * @param downloadParam 监测参数
     * @param listener      广告获取成功失败的回调
     */
    public AdListCallable(String token, String nativeInfo, int adType, int adStyle,
            int requestType, int reqCount, int floorPrice, String sessionId,
            Map<String, String> extraParams, HashMap<String, String> downloadParam,
            AdListListener listener, int vastVersion, int vastType, String appId,
            String coinTag,int interstitialType, int networkState) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.token = token;
        adTypeName = DeviceInfo.getAdTypeName(adType);
        // Later puts replace earlier ones with the same key, so extras can override the token and
        // app id added first. Every fixed field added after putAll wins over an extra with the
        // same key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 33), token);
        params.put(StringDecoder2.decode(new byte[]{}, 193), appId);
        //附加参数
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // -1 means no VAST type, so the field is left out rather than sent as "-1".
        if (vastType != -1) {
            params.put(StringDecoder.decode(new byte[]{}, 43), String.valueOf(vastType));
        }
        if (!TextUtils.isEmpty(coinTag)) {
            params.put(StringDecoder.decode(new byte[]{}, 105), coinTag);
        }
        // 0 means no interstitial type, so the field is omitted; network state below is always
        // sent, even when 0.
        if (interstitialType != 0) {
            params.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(interstitialType));
        }
        params.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(networkState));
        // A null or empty nativeInfo becomes "", so the native-info field is always present in the
        // request.
        String info = TextUtils.isEmpty(nativeInfo) ? "" : nativeInfo;
        // Exactly one group of type-specific fields is added. Type 2 gets a config value (1 when
        // unset) plus a fixed string, 4 gets adStyle, 5 gets vastVersion, and any other type gets
        // the current screen orientation.
        switch (adType) {
            case 2:
                params.put(StringDecoder2.decode(new byte[]{}, 19), String.valueOf(AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 180), 1)));
                params.put(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 211));
                break;
            case 4:
                params.put(StringDecoder2.decode(new byte[]{}, 66), String.valueOf(adStyle));
                break;
            case 5:
                params.put(StringDecoder.decode(new byte[]{}, 242), String.valueOf(vastVersion));
                break;
            default:
                params.put(StringDecoder.decode(new byte[]{}, 123), String.valueOf(DeviceInfo.getScreenOrientation()));
                break;
        }
        params.put(StringDecoder.decode(new byte[]{}, 74), String.valueOf(requestType));
        //简单的native信息
        params.put(StringDecoder2.decode(new byte[]{}, 4), info);
        //添加自定义参数xsad
        String xsad = HttpUtils.mapToJson(downloadParam);
        if (!TextUtils.isEmpty(xsad)) {
            params.put(StringDecoder2.decode(new byte[]{}, 8), HttpUtils.encodeBase64(xsad));
        }
        params.put(StringDecoder2.decode(new byte[]{}, 119), AppConfig.getInstance().getClientInfo());
        //仅限vivo手机
        if (SystemUtils.isVivoPhone() && AppConfig.getInstance().isAccountIdEnabled()) {
            String accountId = AccountIdProvider.getInstance().getAccountId(adType);
            params.put(StringDecoder.decode(new byte[]{}, 132), accountId);
        }
        // Without an application context, both the ad size and the device field are skipped and
        // the request is sent without them.
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            AdSize size = AdSizeManager.getInstance().getAdSize(context);
            if (size != null) {
                int widthDp = size.getWidth();
                int heightDp = size.getHeight();
                params.put(StringDecoder2.decode(new byte[]{}, 88), String.valueOf(widthDp));
                params.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(heightDp));
            }
            if (SystemUtils.isVivoPhone()) {
                String acDevice = AcDeviceHelper.getAcDevice(context);
                params.put(StringDecoder.decode(new byte[]{}, 99), acDevice);
            }
        }
        // reqCount is sent only for requestType 2 together with adType 5; for example, requestType
        // 2 with adType 4 ignores reqCount entirely.
        if (2 == requestType) {
            if (5 == adType) {
                params.put(StringDecoder2.decode(new byte[]{}, 110), String.valueOf(reqCount));
            }
        }
        params.put(StringDecoder2.decode(new byte[]{}, 123), String.valueOf(floorPrice));
        // The parser gets the same adType and vastVersion used to build the parameters, so the
        // response is read for the type that was requested.
        request = new FormRequest(2, AdEventTypes.AD_REQUEST_URL, params, null,
                new AdListParser(adType, vastVersion));
    }

    /**
     * Runs synchronously on the calling thread, and the network type is sampled now rather than at
     * construction.
     */
    @Override
    public List<AdItem2> call() throws Exception {
        HttpTaskExecutor http = new HttpTaskExecutor(
                request, true, adTypeName, NetworkUtils.getNetworkType(), sessionId, token);
        try {
            // The result is cast to the list type that AdListParser produces, and success is
            // reported to the listener before the list is returned.
            List<AdItem2> models = (List<AdItem2>) http.execute();
            if (listener != null) {
                listener.onSuccess(models);
            }

            return models;
        } catch (HttpException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
        }

        return null;
    }
}
