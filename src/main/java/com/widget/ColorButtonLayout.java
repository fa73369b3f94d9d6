package com.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The call-to-action button of the native templates: a rounded box in one colour with its text in another. */
public class ColorButtonLayout extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public ColorButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        background.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    /** The text colour. */
    public void setPrimaryColor(int color) {
        textView.setTextColor(color);
    }

    /** The button colour. */
    public void setSecondaryColor(int color) {
        background.setColor(color);
    }
}
