package com.vivo.mobilead.util;

import android.view.View;

/**
 * View ids for the SDK's code-built layouts.
 */
public class IdUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
