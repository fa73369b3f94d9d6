/*
 * onMeasure rewrites the height spec before the normal LinearLayout measurement, so the panel and
 * its children are measured within maxHeight.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dislike dialog's panel: a LinearLayout no taller than its maximum height.
 */
public class DislikeLayout extends LinearLayout {
    private final int maxHeight;

    public DislikeLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // Unbounded specs and limits above maxHeight become AT_MOST maxHeight: an EXACTLY 900 spec
        // with maxHeight 600 becomes AT_MOST 600, while an EXACTLY 400 spec is kept.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
