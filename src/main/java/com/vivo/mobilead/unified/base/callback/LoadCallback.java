package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/**
 * Result of PageCache.loadAsync: the cached bitmap of a url, or null.
 */
public interface LoadCallback {
    void onResult(String url, Bitmap bitmap);
}
