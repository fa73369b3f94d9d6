/*
 * Builds the tip dialog's views in code: a rounded white vertical panel with a centred title, a
 * content text and a right-aligned row of buttons. Callers set texts and click handlers through
 * the getters and can size the panel with getDefaultLayoutParams.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The code-built body of the tip dialogs: title, content and one or two buttons. */
public class TipContentView extends LinearLayout {
    /**
     * Decides at construction whether the left button joins the button row.
     */
    public enum TipLayoutStyle {
        SINGLE_BUTTON,
        DOUBLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TipContentView(Context context) {
        // Uses two buttons when no style is given.
        this(context, TipLayoutStyle.DOUBLE_BUTTON);
    }

    public TipContentView(Context context, TipLayoutStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);
        titleView = text(context, 18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        contentView = text(context, 15, Color.DKGRAY);
        addView(titleView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = text(context, 16, Color.GRAY);
        rightButton = text(context, 16, Color.rgb(0x41, 0x6f, 0xfc));
        // In SINGLE_BUTTON style the left button is still created and returned by getLeftButton,
        // but it is never added to the view tree, so it never shows.
        if (style == TipLayoutStyle.DOUBLE_BUTTON) {
            buttons.addView(leftButton);
        }
        // The right button is the primary one, drawn in the blue accent colour, and it appears in
        // both styles.
        buttons.addView(rightButton);
        addView(buttons);
    }

    private TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels for the screen density and truncates the result, so at density
        // 2.75 dp(16) gives 44.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Sets a fixed width of 300 dp, and the height follows the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
