package com.vivo.mobilead.unified.base.lottie;

import android.content.Context;
import android.view.View;

/**
 * The plain colour background of a template (NativeBackgroundView's view).
 */
public class NativeBackground extends View {

    public NativeBackground(Context context) {
        super(context);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setBgAlpha(float alpha) {
        setAlpha(alpha);
    }
}
