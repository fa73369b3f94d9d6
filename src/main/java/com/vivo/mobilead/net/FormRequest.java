/*
 * HTTP task that extends its parameter map with device info, builds its request URL once and
 * caches it, and turns the response body into JSON for an optional parser. The constructor swaps a
 * null map for an empty one and calls setDone(true), which sends getUrl down its encoding paths.
 * For request type 1, getUrl fills the base URL's placeholders from params and sends it; other
 * types encode params into the map and send them with the base URL. parseResponse decodes the body
 * with a charset named in the response headers, runs HttpUtils.passThrough and parses JSON,
 * turning failures into HttpException 402120 or 402121.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdTaskManager;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.SecurityHelper;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest extends HttpTask {
    /**
     * Cached URL from getUrl; while it is empty, the next getUrl call builds it again.
     */
    private String result;
    /**
     * Public and mutable: getUrl merges encoded entries into this map and removes keys from it.
     */
    public HashMap<String, String> params;
    private ResponseParser parser;

    public FormRequest(int requestType, String url, HashMap<String, String> params,
                       ResponseListener listener,
                       ResponseParser parser) {
        super(requestType, url, listener);
        this.params = params;
        this.parser = parser;
        setDone(true);
//      此处将传递过来的参数进行空处理
        if (this.params == null) {
            this.params = new HashMap<>();
        }
//      此处添加统一的参数
        RequestParams.putDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(NetworkResponse response) throws HttpException {
//      对于响应的处理都需要异常处理
        try {
            // A failed read is only printed; data stays an empty array and decoding goes on with
            // an empty body.
            byte[] data = new byte[0];
            try {
                data = HttpUtils.readStream(response.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unknown charset name makes this constructor throw UnsupportedEncodingException,
            // which the outer catch turns into code 402121.
            String result = new String(data,
                    HttpUtils.findValue(response.headers, StringDecoder.decode(new byte[]{}, 145)));
            JSONObject json;
            try {
                result = HttpUtils.passThrough(result);
                json = new JSONObject(result);
                Logger.d(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 156) + result);
            } catch (JSONException e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 95), e);
                // JSON parse errors become 402120; any other failure in passThrough or logging
                // becomes 402121.
                throw new HttpException(402120, StringDecoder.decode(new byte[]{}, 53));
            } catch (Exception e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 37), e);
                throw new HttpException(402121, StringDecoder2.decode(new byte[]{}, 30));
            }
            // Without a parser the result is null; a JSONException from the parser is logged and
            // ends in the 402121 throw below.
            return parser != null ? parser.parse(json) : null;
        } catch (JSONException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 236), e);
        } catch (UnsupportedEncodingException e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 18), e);
        }
        throw new HttpException(402121, StringDecoder2.decode(new byte[]{}, 153));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
//        此处需要处理params的时机，如果需要拼接那么与baseUrl一起拼接，如果为post请求，那么使用getParams方法
//        此处对于请求需要做判断，做缓存处理，如果已经请求过的结果，则直接返回结果集
        if (TextUtils.isEmpty(result)) {
            SecurityHelper instance = SecurityHelper.getInstance();
            String baseUrl = super.getUrl();
            boolean keyCreated = true;
            // Type 1 puts params into the URL by filling its placeholders.
            if (getRequestType() == 1) {
                String requestUrl = RequestParams.fillPlaceholders(baseUrl, params);
                String authorizeData = "";
                if (isDone()) {
                    try {
                        // If encoding throws, keyCreated turns false and the unencoded branch
                        // below is used.
                        authorizeData = instance.encodeUrl(requestUrl, instance.getKey());
                    } catch (Throwable t) {
                        String authorizeError = StringDecoder.decode(new byte[]{}, 30) + t.getMessage();
                        VOpenLog.w(StringDecoder2.decode(new byte[]{}, 192), authorizeError);
                        authorizeData = "";
                        keyCreated = false;
                    }
                }

                // With encoded data, that data is sent with the flag false and the response is
                // appended to it under a decoded key; otherwise the plain URL is sent with the
                // flag true and the response is appended to it.
                if (isDone() && keyCreated) {
                    String response = HttpUtils.sendRequest(requestUrl, false, authorizeData, false);
                    authorizeData = HttpUtils.appendQueryParam(authorizeData, StringDecoder.decode(new byte[]{}, 236), response);
                } else {
                    String responses = HttpUtils.sendRequest(requestUrl, true, "", false);
                    authorizeData = HttpUtils.appendQueryParam(requestUrl, StringDecoder2.decode(new byte[]{}, 172), responses);
                }
                String author = StringDecoder.decode(new byte[]{}, 64) + authorizeData;
                Logger.d(StringDecoder.decode(new byte[]{}, 132), author);
                result = authorizeData;
            } else {
                // Other types keep the base URL, and params carry the payload.
                result = baseUrl;
                if (isDone()) {
                    try {
                        byte[] key = instance.getKey();
                        // params are filtered by the getEmptyStrings list before encoding, and the
                        // encoded entries are merged back into params.
                        Map<String, String> preOperationMap = instance.encodeParams(
                                RequestParams.filterParams(params, RequestParams.getEmptyStrings()), key);
                        if (preOperationMap != null && preOperationMap.size() > 0) {
//                            将结果添加至params中
                            this.params.putAll(preOperationMap);
                        }
                    } catch (Throwable t) {
                        String firstValue = "";
                        String secondValue = "";
                        String thirdValue = "";
                        if (params != null) {
                            firstValue = params.get(StringDecoder.decode(new byte[]{}, 251));
                            secondValue = params.get(StringDecoder2.decode(new byte[]{}, 169));
                            thirdValue = params.get(StringDecoder.decode(new byte[]{}, 26));
                        }
                        // The three reported values come from params and are null when a key is
                        // missing.
                        AdTaskManager.getInstance().reportException(t, true, firstValue, secondValue, thirdValue);
                        String uploadT = StringDecoder2.decode(new byte[]{}, 24) + t.getMessage();
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 65), uploadT);
                        keyCreated = false;
                    }
                }
                // Sends with params, including any encoded entries merged above.
                HttpUtils.requestAndStore(result, params);
                if (isDone() && keyCreated) {
                    // Only after a successful encoding are the getEmptyStrings keys removed from
                    // params once the request is made.
                    for (String key : RequestParams.getEmptyStrings()) {
                        params.remove(key);
                    }
                }
            }
            // Passes keyCreated, which is true unless encoding threw.
            setCancelled(keyCreated);
        }
        return result;
    }
}
