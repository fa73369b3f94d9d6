package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.DensityUtils;

/** The ad's action button, keeping where it was last touched for the report of its click. */
public abstract class BaseClickableView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener widgetClickListener;
    /** Where the button's click comes from, handed to {@link #handleClick(int)}. */
    protected int clickSource;
    private AdItem2 ad;

    public BaseClickableView(Context context) {
        this(context, null);
    }

    public BaseClickableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Called by the button's click before it is reported; the plain button has nothing more to do. */
    protected void handleClick(int clickSource) {
    }

    /** Shows the ad's action text on the button. */
    public void setText(AdItem2 ad) {
        this.ad = ad;
        refresh();
    }

    /** Reads the ad's action text again (it follows whether the ad's app is installed by now). */
    public void refresh() {
        if (ad != null) {
            setText(AdInfoHelper.getActionText(getContext(), ad));
        }
    }

    /** Clears the button before it shows another ad. */
    public void reset() {
        ad = null;
        setText("");
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        widgetClickListener = listener;
    }

    /** Gives the button its look: centred white text on a rounded solid background. */
    public void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x41, 0x6f, 0xfe));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 16.0f));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setPadding(DensityUtils.dp2px(getContext(), 20.0f), DensityUtils.dp2px(getContext(), 6.0f),
                DensityUtils.dp2px(getContext(), 20.0f), DensityUtils.dp2px(getContext(), 6.0f));
    }
}
