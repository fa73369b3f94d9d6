/*
 * Delivers a cached image as a SafeRunnable, so a throwing callback is logged rather than ending
 * its thread; it passes the load's url with either the bitmap or the GIF bytes and file.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * Delivers an image found in the cache: the bitmap, or the GIF's bytes or file.
 */
public class CachedResultCallback extends SafeRunnable {
    private final LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public CachedResultCallback(LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (load.callback == null) {
            return;
        }
        // A present bitmap goes to onBitmap; otherwise onFile gets the bytes and file exactly as
        // they were handed in.
        if (bitmap != null) {
            load.callback.onBitmap(load.url, bitmap);
        } else {
            load.callback.onFile(load.url, bytes, file);
        }
    }
}
