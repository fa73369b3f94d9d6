package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/** Backgrounds of the SDK's code-built views. */
public class BackgroundUtil {

    /**
     * A round-cornered background, the radius in dp, the colours as #RRGGBB or #AARRGGBB: one colour is solid,
     * more make a left-to-right gradient.
     */
    public static Drawable createRoundBackground(Context context, float radiusDp, String... colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        if (colors.length == 1) {
            drawable.setColor(Color.parseColor(colors[0]));
        } else {
            int[] gradient = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                gradient[i] = Color.parseColor(colors[i]);
            }
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradient);
        }
        return drawable;
    }

    /** Rounds only the left corners: the card standing at the screen's right edge. */
    public static Drawable getLeftCornerBackground(Context context, float radiusDp, String color) {
        float r = DensityUtils.dp2px(context, radiusDp);
        return createCornerBackground(new float[]{r, r, 0, 0, 0, 0, r, r}, color);
    }

    /** Rounds only the top corners: the card standing at the screen's bottom. */
    public static Drawable getTopCornerBackground(Context context, float radiusDp, String color) {
        float r = DensityUtils.dp2px(context, radiusDp);
        return createCornerBackground(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    private static Drawable createCornerBackground(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    /** How a card stands: below the video (portrait) or beside it (landscape). */
    public enum CardStyle {
        PORTRAIT,
        LANDSCAPE
    }
}
