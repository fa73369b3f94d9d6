/*
 * Reads a content length from an HTTP response and hands the response stream to the page cache
 * under the URL the request was built with. parseResponse first takes the stream's available()
 * count, replaces it with a header value when the header map has the checked key, then passes the
 * stream to PageCache.saveFile. The static lock makes every instance parse and save one response
 * at a time.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.cache.PageCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class CacheRequest extends HttpTask<CacheRequest.ParseResult> {

    public static class ParseResult {
        public long contentLength;
    }

    private static byte[] LOCK = new byte[0];
    private String cacheUrl;

    public CacheRequest(String url, ResponseListener listener) {
        super(1, url, listener);
        cacheUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public ParseResult parseResponse(NetworkResponse response) {
        synchronized (LOCK) {
            // contentLength stays 0 when the response is null, has no stream and has no usable
            // header.
            ParseResult result = new ParseResult();
            if (response != null) {
                try {
                    InputStream inputStream = response.inputStream;
                    if (inputStream != null) {
                        // available() only counts bytes readable without blocking, so this is a
                        // fallback that the header value replaces when present.
                        result.contentLength = inputStream.available();
                    }
                } catch (IOException e) {
                }
            }

            try {
                if (response != null && response.headers != null && response.headers.containsKey(StringDecoder.decode(new byte[]{}, 80))) {
                    String contentLength = response.headers.get(StringDecoder.decode(new byte[]{}, 23));
                    if (!TextUtils.isEmpty(contentLength)) {
                        result.contentLength = Long.parseLong(contentLength);
                    }
                }
            } catch (Exception e) {
            }

            if (response != null && response.inputStream != null) {
                PageCache.getInstance().saveFile(cacheUrl, response.inputStream);
            }
            return result;
        }
    }
}
