package com.gardalio;

import app.sdk.core.base.context.AppContextProvider;
import app.util.AssetFileLoader;

import android.content.Context;

import com.lunvle.DeviceInfoCollector;

public class NativeHelper {

    public static String getData(String key) {
        Context context = AppContextProvider.getInstance().getContext();
        return AssetFileLoader.readContent(context, key);
    }

    public static String getPid() {
        return DeviceInfoCollector.getPackageKey();
    }

    public static Context getContext() {
        return AppContextProvider.getInstance().getContext();
    }

    public static void init(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
