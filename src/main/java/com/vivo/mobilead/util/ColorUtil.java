package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Colour strings (#RRGGBB, #AARRGGBB, names) of the SDK's code-built views.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
