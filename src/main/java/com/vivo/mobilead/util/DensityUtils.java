/*
 * Converts between dp, sp and pixels using the display's density and reads the screen orientation;
 * each conversion rounds by adding 0.5 before the int cast.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/**
 * dp to pixel conversion and screen orientation for the SDK's code-built views.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // This rounds to nearest for positive values: 5 dp at density 2.75 is 13.75, plus 0.5
        // gives 14.25, which casts to 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 1 portrait, 2 landscape (Configuration.orientation). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
