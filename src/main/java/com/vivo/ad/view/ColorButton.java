package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DensityUtils;

/**
 * An ad's action button: white text on a solid colour with round corners.
 */
public class ColorButton extends TextView {

    public ColorButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    /** The button's colour and its corner radius in dp. */
    public void setColorStyle(int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtils.dp2px(getContext(), radiusDp));
        setBackground(background);
    }

    /** Shows the ad's action text; the style is the ad view's. */
    public void bindAd(AdItem2 ad, int style) {
        setText(AdInfoHelper.getActionText(getContext(), ad));
    }
}
