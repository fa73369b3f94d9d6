/*
 * Thin facade over the HttpClientManager singleton that forwards blocking GET and text POST
 * requests to it. ResponseCallback is the interface the manager's asynchronous methods report
 * through.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class HttpHelper {
    public interface ResponseCallback {
        public void onResult(HttpResponse response);
    }
    public HttpHelper(){
        HttpConfig config  = new HttpConfig();
        // Calling init forces the shared manager into existence, so its client is built before the
        // first request.
        init();
    }

    public final void init(){
        HttpClientManager httpClient = HttpClientManager.getInstance();
    }
    /**
     * Any exception thrown while reaching the manager is caught and replaced by a fresh
     * HttpResponse with code 500 and empty text.
     */
    public HttpResponse get(String endPoint, Map<String, String> params){
        try{
            HttpClientManager httpClient = HttpClientManager.getInstance();
            return httpClient.get2(endPoint, params);
        }catch (Exception e){
        }
        return new HttpResponse();
    }
    /**
     * Logs through Android Log, then delegates to postBodyText, so the reply is always read as
     * text.
     */
    public final HttpResponse postBody(String url, RequestBody body){
        String message = StringDecoder.decode(new byte[]{} , 65) + url +
            StringDecoder2.decode(new byte[]{} , 77) + body.toString();
        Log.i(StringDecoder.decode(new byte[]{} , 124), message);
        HttpClientManager httpClient = HttpClientManager.getInstance();
        return httpClient.postBodyText(url, body);
    }
    public HttpResponse postText(String url, String textJson){
        RequestBody body = (RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{} , 148)), textJson));
        return this.postBody(url, body);
    }
    public  HttpResponse getWithoutParams(String url){
        return this.get(url, null);
    }
}
