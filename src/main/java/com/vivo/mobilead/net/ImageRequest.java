package com.vivo.mobilead.net;

import com.vivo.mobilead.cache.PageCache;

import java.util.Map;

/**
 * GET that stores the downloaded file (an image) in PageCache's primary cache under its url.
 */
public class ImageRequest extends HttpTask<ImageRequest.Response2> {

    public static class Response2 {
        public boolean success;
    }

    public ImageRequest(String url, ResponseListener listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Response2 parseResponse(NetworkResponse networkResponse) {
        Response2 response = new Response2();
        response.success = PageCache.getInstance().putPrimary(getUrl(), networkResponse.inputStream);
        return response;
    }
}
