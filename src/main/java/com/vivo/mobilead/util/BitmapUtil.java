package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/**
 * Scales and blurs bitmaps for the blurred backgrounds of ad views.
 */
public class BitmapUtil {

    /** Gets the blurred copy; the source bitmap is left as it was. */
    public interface BitmapCallback {
        void onBlurred(Bitmap bitmap);

        default void onFailed() {
        }
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Blurs a copy of the bitmap, sized by scale, averaging each pixel with those within radius
     * (a box blur across, then down); fails when there is no bitmap to read.
     */
    public static void blur(Bitmap bitmap, float scale, int radius, BitmapCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onFailed();
            return;
        }
        Bitmap source = scale == 1f ? bitmap : scale(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, pixels, x, width, height, radius);
        }
        callback.onBlurred(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }

    /** Averages the n pixels from start, step apart, over a window of 2 * radius + 1 (edges repeat). */
    private static void blurLine(int[] in, int[] out, int start, int step, int n, int radius) {
        int size = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int k = -radius; k <= radius; k++) {
            int p = in[start + Math.min(Math.max(k, 0), n - 1) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < n; i++) {
            out[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
            int leaving = in[start + Math.max(i - radius, 0) * step];
            int entering = in[start + Math.min(i + radius + 1, n - 1) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
            g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
            b += (entering & 0xFF) - (leaving & 0xFF);
        }
    }
}
