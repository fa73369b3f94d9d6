/*
 * Converts between dp and pixels using the display density with half-up rounding. dp, dpToPx and
 * toPx all delegate to dp2px.
 */
package app.ui.toast;

import android.app.Activity;
import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidthDp(Activity activity, int widthPx) {
        // Divides by density instead, so 1080 px at density 3 gives 360 dp.
        return (int) (widthPx / activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
