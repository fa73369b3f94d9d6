package com.vivo.mobilead.net;

import com.vivo.mobilead.cache.PageCache;

import java.util.Map;

/**
 * GET that stores a preloaded file in PageCache's primary cache under its url.
 */
public class HttpRequest extends HttpTask<Boolean> {

    public HttpRequest(String url, ResponseListener listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Boolean parseResponse(NetworkResponse networkResponse) {
        return PageCache.getInstance().putPrimary(getUrl(), networkResponse.inputStream);
    }
}
