/*
 * Sends HTTP GET and POST requests through one OkHttpClient, which is built once with ClientConfig
 * timeouts and no proxy, and hands back results as HttpResponse objects. Blocking methods run the
 * call on the caller's thread, catch failures and return a result holding whatever fields were set
 * before the error. Async methods enqueue the call and fill one HttpResponse per request inside
 * OkHttp's callback, then hand it to the caller's ResultCallback. String and byte helpers wrap the
 * payload in a RequestBody with a media type from StringDecoder and pass it to postAsync, postSync
 * or postForBytes.
 */
package app.http.client;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.text.decode.StringDecoder;
import app.assets.loader.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {
    /**
     * Shared instance, created lazily by getInstance; all request methods use the client held
     * here.
     */
    public static HttpClientManager instance;
    public static String TAG = "HttpClientManager";
    public OkHttpClient client;
    public ClientConfig config;
    /**
     * Code written into the result when an async call fails before any HTTP status exists, so
     * callbacks can tell transport failure from a server reply.
     */
    public static int FAILURE_CODE = -1;
    /**
     * Guards only the creation step in getInstance; requests themselves run without this lock.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Timeouts from ClientConfig are read as seconds, and Proxy.NO_PROXY makes the client connect
     * directly whatever the system proxy settings are.
     */
    public HttpClientManager() {
        try {
            config = new ClientConfig();
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception ignored) {

        }
    }

    /**
     * The first null check skips locking once the instance exists; the second check, under the
     * lock, lets only one of two racing threads construct it.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    // Appends the query parameters to the url; the first parameter gets an extra prefix when the url has none yet.
    public final String buildUrl(String url, Map<String, String> params) {
        // With null params the url comes back unchanged; an empty map gives a copy equal to the
        // url.
        if (params == null) return url;
        StringBuilder builder = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry can take the special prefix, and only when the url lacks the
            // decoded marker; every later entry, or every entry if the marker is present, takes
            // the separator appended below. Keys and values are appended as given, so callers must
            // pass them already encoded.
            if (first && !url.contains(StringDecoder.decode(new byte[]{}, 236))) {
                builder.append(StringDecoder.decode(new byte[]{}, 166));
                builder.append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, 175)).append(entry.getValue());
                first = false;
                continue;
            }
            builder.append(StringDecoder.decode(new byte[]{}, 214)).append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, 84)).append(entry.getValue());
        }
        return builder.toString();
    }


    public void postStringAsync(String url, String request, final Callbacks.ResultCallback callback, String tag) {
        // The payload string becomes the body under a media type decoded here; the tag then goes
        // on the request in postAsync.
        MediaType JSON = MediaType.parse(StringDecoder.decode(new byte[]{}, 150));
        RequestBody body = RequestBody.create(JSON, request);
        postAsync(url, body, callback, tag);
    }

    public void getAsync(String url, Map<String, String> params, final Callbacks.ResultCallback callback, String tag) {
        try {
            // Building inside the try means a malformed url is caught below and printed, and the
            // callback is never called.
            final Request request = new Request.Builder()
                    .url(buildUrl(url, params))
                    .tag(tag)
                    .get()
                    .build();
            // One result object per request, captured by both callback branches; each call fills
            // and delivers it at most once.
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 229) + e.toString());
                    // With a null callback the outcome is only logged and nothing else happens.
                    if (callback != null) {
                        result.setCode(FAILURE_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 192) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // The whole body is read into memory as text before the callback runs.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpResponse get(String url) {
        // Same as getSync with no query parameters, so the url is used as given.
        return getSync(url, null);
    }

    public HttpResponse getSync(String url, Map<String, String> params) {
        // The request is built outside the try, so a malformed url throws to the caller; only
        // failures while executing or reading are caught.
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .get()
                .build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught failure the result keeps its default field values, so callers must check
        // the code rather than expect an exception.
        return result;
    }

    public HttpResponse postStringSync(String url, String request) {
        // Wraps the string with a decoded media type and runs it through postSync, returning the
        // body as text.
        MediaType JSON = MediaType.parse(StringDecoder.decode(new byte[]{}, 113));
        RequestBody body = RequestBody.create(JSON, request);
        return postSync(url, body);
    }

    public final void postAsync(String url, RequestBody body, final Callbacks.ResultCallback callback, String tag) {

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 185) + url + StringDecoder.decode(new byte[]{}, 220) + body.toString());
        // Any exception while building or enqueuing is dropped without logging, and the callback
        // is not called; failures after enqueue reach onFailure.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 79) + e.toString());
                    if (callback != null) {
                        result.setCode(FAILURE_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 113) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }


    /**
     * Unlike getSync, a failure here is written to the error log by message only, with no stack
     * trace.
     */
    public HttpResponse postSync(String url, RequestBody body) {

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 89) + url + StringDecoder.decode(new byte[]{}, 147) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return result;
    }


    public HttpResponse postBytes(String url, byte[] request) {
        // The byte payload is sent through postForBytes, so the reply is stored with setBytes
        // rather than as text.
        MediaType JSON = MediaType.parse(StringDecoder.decode(new byte[]{}, 152));
        RequestBody body = RequestBody.create(JSON, request);
        return postForBytes(url, body);
    }

    /**
     * Same flow as postSync, but the response body is read as raw bytes, which suits binary
     * replies that text decoding would mangle.
     */
    public HttpResponse postForBytes(String url, RequestBody body) {

        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 38) + url + StringDecoder.decode(new byte[]{}, 45) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse postBytesSync(String url, byte[] request) {
        // Sends bytes but goes through postSync, so unlike postBytes the reply is read back as
        // text.
        MediaType JSON = MediaType.parse(StringDecoder.decode(new byte[]{}, 47));
        RequestBody body = RequestBody.create(JSON, request);
        return postSync(url, body);
    }


    /**
     * Static accessor used by the anonymous callbacks for their log tag.
     */
    public static String getTag() {
        return TAG;
    }
}
