/*
 * Static helpers that read asset content and return a context, both through SdkManager's current
 * context; they also return DeviceInfoCollector's package key and load a native library by name.
 */
package com.gardalio;

import app.init.SdkManager;
import app.util.AssetFileLoader;

import android.content.Context;

import com.lunvle.DeviceInfoCollector;

public class NativeHelper {

    public static String getData(String key) {
        Context context = SdkManager.getInstance().getContext();
        return AssetFileLoader.readContent(context, key);
    }

    public static String getPid() {
        return DeviceInfoCollector.getPackageKey();
    }

    public static Context getContext() {
        return SdkManager.getInstance().getContext();
    }

    public static void init(String libraryName) {
        // The name is given without the lib prefix or the .so suffix, and a library that cannot be
        // found throws UnsatisfiedLinkError.
        System.loadLibrary(libraryName);
    }
}
