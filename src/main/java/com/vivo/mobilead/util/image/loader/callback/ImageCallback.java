package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/**
 * Result of ImageLoader.load: a bitmap, a GIF (bytes below Android 9, else its cache file), or an error.
 */
public interface ImageCallback {
    void onBitmap(String url, Bitmap bitmap);

    void onFile(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
