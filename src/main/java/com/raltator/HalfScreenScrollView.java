/*
 * Caps a ScrollView's height at half the screen height while leaving its width spec untouched.
 */
package com.raltator;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 *最高为屏幕一半高度的ScrollView
 *
 */
public class HalfScreenScrollView extends ScrollView {

    /**
     * Kept for the Activity cast in onMeasure, which needs the window manager.
     */
    private Context context;

    public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfScreenScrollView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If the context is not an Activity, the cast throws, the exception is swallowed and the
        // parent's height spec is used unchanged.
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels / 2;
            // AT_MOST lets shorter content stay short; for example, a 1920-pixel screen gives a
            // limit of 960. This replaces the parent's height spec rather than combining with it.
            int mExcatlyMeasure = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST);
            heightMeasureSpec = mExcatlyMeasure;
        } catch (Exception e) {

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
