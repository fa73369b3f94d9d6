/*
 * Reads a bitmap from the app's assets and wraps it in a drawable sized for the context's
 * resources; getDrawable and loadDrawable both go through loadBitmap, so a missing or unreadable
 * asset ends in a logged warning and null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the SDK's images from the app's assets by file name; null when the asset is missing.
 */
public class DrawableUtil {

    public static Drawable getDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        return getDrawable(context, assetName);
    }

    public static Bitmap loadBitmap(Context context, String assetName) {
        // The try-with-resources closes the asset stream whether decoding returns or throws.
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.warn("DrawableUtil", "no asset " + assetName);
            return null;
        }
    }
}
