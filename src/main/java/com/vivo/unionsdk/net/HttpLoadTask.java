/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadCallback. doTask
 * opens the connection, signs the parameters, and writes them as a form-encoded or JSON body. On
 * HTTP 200 with a parser, it reads the body as UTF-8 JSON and hands the parsed DataResult to
 * onDataLoadSucceeded. A DownloadCallback otherwise receives the raw stream. Failures map to code
 * 1 for parse errors, 2 for other non-OK outcomes, and 0 for exceptions. The stream and connection
 * are released in finally.
 */
package com.vivo.unionsdk.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.account.LaunchManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpLoadTask extends SafetyTask {
    private HashMap<String, String> params;
    private String url;
    private DataLoadCallback callback;
    private DataParser parser;
    /**
     * A value of 1 selects one request verb; any other value selects the other.
     */
    private int requestMethod = 0;
    /**
     * When true, a content-type header is set and the body is written as a JSON object instead of
     * form encoding.
     */
    private boolean sendAsJson = false;
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    public HttpLoadTask(HashMap<String, String> params, int requestMethod, String url, DataLoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Each key and value is UTF-8 URL-encoded, a null value becomes empty, and every pair ends
     * with '&'. For example, {a="x y"} gives "a=x+y&", and an empty map gives "".
     */
    private String encodeParams(Map<String, String> params) {
        final StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(param.getKey(), UTF8_CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), UTF8_CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // When disabled the task returns without any callback, so the caller hears neither success
        // nor failure.
        if (!LaunchManager.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            if (requestMethod == 1) {
                urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 170));
            } else {
                urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 57));

            }
            // Only the connect timeout is set; reads use the connection's default timeout.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setInstanceFollowRedirects(true);
            if (sendAsJson) {
                urlConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 146));
            }

            // With null params, no body is written. Otherwise the signing pair is taken from the
            // first two array elements and put into the caller's own map, so reusing that map
            // keeps the signature entry.
            if (params != null) {
                String[] temp = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String value = null;
                if (temp.length > 1) {
                    key = temp[0];
                    value = temp[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }

                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                if (sendAsJson) {
                    out.write(new JSONObject(params).toString());
                } else {
                    out.write(encodeParams(params));
                }

                out.flush();
                out.close();
            }

            // A parser is required to take this path; with a null parser even a 200 response falls
            // through to the branches below.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                in = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF8_CHARSET));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is followed by a separator string, since readLine strips line
                    // endings.
                    buffer.append(line).append(StringDecoder.decode(new byte[]{}, 162));
                }

                try {
                    // The success callback sits inside this try, so an exception thrown by
                    // onDataLoadSucceeded is also reported as failure code 1.
                    DataResult result = parser.parseData(new JSONObject(buffer.toString()));
                    if (callback != null) {
                        callback.onDataLoadSucceeded(result);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new DataLoadError(1));
                    }
                    LOG.e(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 50), e);
                }
            } else if (callback instanceof DownloadCallback) {
                in = urlConnection.getInputStream();
                // Reached for a non-200 status or a null parser. For error statuses,
                // getInputStream throws and the outer catch reports code 0. The stream is closed
                // in finally once onStreamLoaded returns, so it must be consumed synchronously.
                if (in == null) {
                    callback.onDataLoadFailed(new DataLoadError(2));
                } else {
                    ((DownloadCallback) callback).onStreamLoaded(in);
                }
            } else {
                if (callback != null) {
                    callback.onDataLoadFailed(new DataLoadError(2));
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new DataLoadError(0));
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 127), e);
        } finally {
            // A close failure is reported with a null error, which can follow an earlier success
            // or failure call for the same request.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 123), e);
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
