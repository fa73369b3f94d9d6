/*
 * Wraps one shared OkHttpClient in a lazily created singleton and offers blocking GET and POST
 * calls plus asynchronous GET and POST calls, each packing the status code, status message and
 * either the body text or the body bytes into an HttpResponse. Convenience methods build a
 * RequestBody from a string or byte array with a media type and hand it to postBodyText,
 * postBodyBytes or postBodyAsync, while GETs pass through buildUrl to append query parameters.
 * Blocking calls catch their exceptions and still return the HttpResponse, so any field not yet
 * set keeps its HttpResponse default. Asynchronous calls report through ResponseCallback on
 * OkHttp's callback thread, with ERROR_CODE marking a transport failure.
 */
package app.net.http;

import app.net.http.HttpHelper.ResponseCallback;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {
    /**
     * Serializes the inner null check in getInstance so that threads arriving together on the
     * first call create only one manager.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Built once in the constructor and shared by every request method; it stays null if the
     * builder throws there.
     */
    public OkHttpClient client;
    public HttpConfig config;
    public static HttpClientManager instance;
    public static String TAG = "HttpClientManager";
    public static String getTag() {
        return HttpClientManager.TAG;
    }
    /**
     * The outer check skips locking once instance exists; the inner check stops a thread that
     * waited on the lock from building a second manager after the first thread finished.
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

    /**
     * Timeouts come from a fresh HttpConfig and are read as seconds, so the defaults give 60
     * seconds each for connect, read and write.
     */
    public HttpClientManager() {
        try {
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

            // NO_PROXY makes every connection go direct and ignores any system proxy settings.
            builder.proxy(Proxy.NO_PROXY);

            client = builder.build();
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the calling thread until the response arrives. If execute throws, for example when
     * the host cannot be reached, the trace is printed and the response comes back untouched with
     * code 500 and empty text.
     */
    public HttpResponse get2(String url, Map<String, String> params) {
        String fullUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(fullUrl)
                .get()
                .build();
        HttpResponse o = new HttpResponse();
        try{
            Response response  = client.newCall(request).execute();
            o.setCode(response.code());
            o.setMessage(response.message());
            // string() reads the whole body into memory and closes it, so the Response needs no
            // separate close here.
            o.setText( response.body().string());
        }catch (Exception e){
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Passing null params makes buildUrl return url unchanged.
     */
    public HttpResponse getWithoutParams(String url) {
        return get2(url, null);
    }

    /**
     * Blocking POST whose response body is read as text; a failure is logged as a warning carrying
     * only the exception message.
     */
    public HttpResponse postBodyText(String url, RequestBody body) {
        LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{} , 177) + url + StringDecoder2.decode(new byte[]{} , 48) + body.toString());
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        Request request = builder.build();
        HttpResponse o = new HttpResponse();
        try{
            Response response  = client.newCall(request).execute();
            o.setCode(response.code());
            o.setMessage(response.message());
            o.setText( response.body().string());
        }catch (Exception e){
            LogUtils.logWarn(HttpClientManager.getTag(), e.getMessage());
        }
        return o;
    }
    /**
     * Same flow as postBodyText, but the response body is stored as bytes through setBody, leaving
     * text as the empty string.
     */
    public HttpResponse postBodyBytes(String url, RequestBody body) {
        LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{} , 138) + url + StringDecoder.decode(new byte[]{} , 180) + body.toString());
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        Request request = builder.build();
        HttpResponse o = new HttpResponse();
        try{
            Response response  = client.newCall(request).execute();
            o.setCode(response.code());
            o.setMessage(response.message());
            o.setBody( response.body().bytes());
        }catch (Exception e){
            LogUtils.logWarn(HttpClientManager.getTag(), e.getMessage());
        }
        return o;
    }
    /**
     * The string is sent with a fixed media type, and the reply is read as text.
     */
    public HttpResponse postText(String url, String textJson) {
        RequestBody body = (RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{} , 106)), textJson));
        return postBodyText(url, body);
    }
    /**
     * Byte array in, byte array out: the reply lands in HttpResponse.body rather than text.
     */
    public HttpResponse postBytesForBytes(String url, byte[] bytes) {
        RequestBody body = (RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{} , 219)), bytes));
        return postBodyBytes(url, body);
    }

    /**
     * Sends raw bytes but reads the reply as text through postBodyText.
     */
    public HttpResponse postBytesForText(String url, byte[] bytes) {
        RequestBody body = (RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{} , 172)), bytes));
        return postBodyText(url, body);
    }

    // Appends the parameters to the base URL
    public final String buildUrl(String baseUrl, Map<String, String> params) {
        // A null map returns baseUrl as is; an empty map does too, because the loop never runs.
        if(params == null) return baseUrl;
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        // Only the first entry can take the opening separator, and only when baseUrl lacks the
        // marker text checked below; every later entry, and every entry when the marker is already
        // present, gets the joining separator instead.
        boolean first = true; // Track if this is the first parameter

        // Entries follow the map's iteration order, so a LinkedHashMap keeps insertion order; keys
        // and values are appended as given, with no encoding.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first && !baseUrl.contains(StringDecoder.decode(new byte[]{} , 160))) {
                urlBuilder.append(StringDecoder.decode(new byte[]{} , 65));
                urlBuilder.append(entry.getKey()).append(StringDecoder.decode(new byte[]{} , 224)).append(entry.getValue());
                first = false;
                continue;
            }
            urlBuilder.append(StringDecoder.decode(new byte[]{} , 43));
            urlBuilder.append(entry.getKey()).append(StringDecoder.decode(new byte[]{} , 48)).append(entry.getValue());
        }

        return urlBuilder.toString();
    }
    /**
     * Returns at once after enqueueing; the result reaches callback later on an OkHttp thread. If
     * building the request throws, such as on a malformed URL, the trace is printed and no
     * callback fires.
     */
    public void getAsync(String url, Map<String, String> params, ResponseCallback callback,String tag) {
        try{
            Request request = new Request.Builder()
                    .url(buildUrl(url , params))
                    .tag(tag)
                    .get()
                    .build();
            // A single result object per call, filled by whichever of the two callbacks runs.
            HttpResponse o = new HttpResponse();
            client
                    .newCall(request)
                    .enqueue(new Callback() {
                        // Network failures, timeouts and cancellations land here with code
                        // ERROR_CODE and the exception message; the log line is written even when
                        // callback is null.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{} , 106) + e.toString());
                            if(callback != null ) {
                                o.setCode(HttpClientManager.ERROR_CODE);
                                o.setMessage(e.getMessage());
                                callback.onResult(o);
                            }
                        }
                        // Every HTTP status, including 4xx and 5xx, arrives here rather than in
                        // onFailure. The body is read only when a callback exists, and an
                        // IOException while reading escapes this method without calling back.
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{} , 115) + response.toString());
                            if(callback != null ) {
                                o.setCode(response.code());
                                o.setMessage(response.message());
                                o.setText(response.body().string());
                                callback.onResult(o);
                            }
                        }});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 lies outside the range of HTTP status codes, so callers can tell a transport failure from
     * a server reply.
     */
    public static int ERROR_CODE = -1;
    /**
     * POST counterpart of getAsync with the same callback handling. The log line calls
     * body.toString() before the try, so a null body throws to the caller; exceptions inside the
     * try end with no output and no callback.
     */
    public final void postBodyAsync(String url, RequestBody body, ResponseCallback callback,String tag) {
        LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder2.decode(new byte[]{} , 136) + url + StringDecoder2.decode(new byte[]{} , 37) + body.toString());
        try{
            Request request = new Request.Builder()
                .url(url)
                .post(body)
                .tag(tag)
                .build();
            HttpResponse o = new HttpResponse();
            client
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{} , 90) + e.toString());
                        if(callback != null ) {
                            o.setCode(ERROR_CODE);
                            o.setMessage(e.getMessage());
                            callback.onResult(o);
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtils.logInfo(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{} , 216) + response.toString());
                        if(callback != null ) {
                            o.setCode(response.code());
                            o.setMessage(response.message());
                            o.setText(response.body().string());
                            callback.onResult(o);
                        }
                    }});
        } catch (Exception e) {
        }
    }
    /**
     * Wraps json with a fixed media type and passes everything on to postBodyAsync.
     */
    public void postTextAsync(String url, String json, ResponseCallback callback,String tag){
        RequestBody body = (RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{} , 28)), json));
        postBodyAsync(url, body, callback, tag);
    }
}
