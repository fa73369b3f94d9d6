package com.vivo.mobilead.util;

import android.view.View;

/**
 * View ids for the SDK's code-built layouts.
 */
public class IdUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The view's bounds on screen: left, top, right, bottom. */
    public static int[] getViewPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
