package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Reads a cached bitmap off the main thread, scaled down by the sample size, and hands it on.
 */
public class FetchTask extends SafeRunnable {
    private final String key;
    private final int sampleSize;
    private final LoadCallback callback;

    public FetchTask(String key, int sampleSize, LoadCallback callback) {
        this.key = key;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        Bitmap bitmap = PageCache.getInstance().getSampledBitmap(key, sampleSize);
        if (callback != null) {
            callback.onResult(key, bitmap);
        }
    }
}
