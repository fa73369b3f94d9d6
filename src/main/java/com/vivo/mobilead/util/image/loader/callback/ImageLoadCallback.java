/*
 * Gives every ImageCallback method an empty body, so a subclass overrides only the results it
 * needs, and the others are dropped silently.
 */
package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/**
 * ImageCallback whose callers override only the results they use.
 */
public abstract class ImageLoadCallback implements ImageCallback {

    @Override
    public void onBitmap(String url, Bitmap bitmap) {
    }

    @Override
    public void onFile(String url, byte[] bytes, File file) {
    }

    @Override
    public void onError(VivoAdError error) {
    }
}
