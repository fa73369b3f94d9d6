package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/** Backgrounds of the SDK's code-built views. */
public class BackgroundUtil {

    /** A solid round-cornered background, the radius in dp, the colour as #RRGGBB or #AARRGGBB. */
    public static Drawable createRoundBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
