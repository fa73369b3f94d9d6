package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Request timing the SDK reports with its requests, where an ad's view stands on screen, and the screen size.
 */
public class NetworkUtils {
    private static volatile long firstRequestTime;

    /** When the app first built an ad request; later requests report the same time. */
    public static long getFirstRequestTime() {
        if (firstRequestTime == 0) {
            firstRequestTime = System.currentTimeMillis();
        }
        return firstRequestTime;
    }

    /** The view's left and top on screen. */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** The view's width and height. */
    public static int[] getSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isVerticalScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
