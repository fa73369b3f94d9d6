/*
 * Fetches a URL ahead of use unless PageCache already holds it as a primary entry. Each outcome is
 * reported to an optional listener. The task returns 0 on success, or cache hit, and 1 on failure.
 */
package com.vivo.mobilead.net;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.util.Logger;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {
    private String url;
    private LoadListener listener;

    public PreloadTask(String slotId, String url, LoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {

        // A null URL fails at once with code 402122, before any cache lookup or network work.
        if (url == null) {
            if (listener != null) {
                listener.onFailed(new AdError(402122, StringDecoder.decode(new byte[]{}, 59), null, null));
            }
            return 1;
        }

        // A cache hit reports success and returns without making a request.
        boolean canUseCache = PageCache.getInstance().containsPrimary(url);
        Logger.info(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 227) + canUseCache);
        if (canUseCache) {//已经缓存成功了
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }

        HttpRequest httpRequest = new HttpRequest(url, null);
        HttpTaskExecutor httpRequest2 = new HttpTaskExecutor(httpRequest);
        try {
            // The response body is not inspected here, so any completed execute counts as success.
            // Only HttpException maps to onFailed and 1; other exceptions propagate without a
            // listener call.
            httpRequest2.execute(3);
        } catch (HttpException e) {
            if (listener != null) {
                listener.onFailed(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }

        if (listener != null) {
            listener.onSuccess();
        }

        return 0;
    }
}
