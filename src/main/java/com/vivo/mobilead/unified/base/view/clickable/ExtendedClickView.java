/*
 * An ad button that can refuse clicks from touches that slid across it, and that reports a
 * detailed widget-click AdClickInfo on click. onTouchEvent records where ACTION_DOWN happened.
 * When scroll clicks are disabled, it swallows an ACTION_UP that ended beyond the touch slop, so
 * the superclass never receives that release. onClick first runs handleClick with the inherited
 * clickSource, then builds the info with NativeManager's area and jump data.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;

public class ExtendedClickView extends BaseClickableView implements S2View {
    private String keyA;
    private String keyD;
    private String keyE;
    /**
     * Defaults to true, so a slid touch still clicks unless setScrollClcikEnable(false) is called.
     */
    private boolean scrollClickEnabled = true;
    private float downX;
    private float downY;

    public ExtendedClickView(Context context) {
        this(context, null);
    }


    public ExtendedClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.keyA = StringDecoder2.decode(new byte[]{}, 81);
        this.keyD = StringDecoder2.decode(new byte[]{}, 56);
        this.keyE = StringDecoder.decode(new byte[]{-88}, 157);
    }

    /** Whether a touch that slid across the button still clicks it. */
    public void setScrollClcikEnable(boolean enabled) {
        scrollClickEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !scrollClickEnabled) {
            // Example: with a slop of 8 px, a press at (10,10) released at (20,12) moved 10 px on
            // x, so the release is swallowed.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                // Clears the pressed look, because the superclass will not see this release.
                setPressed(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            handleClick(clickSource);
            // Stays the plain empty info if any step of the builder chain throws, so the listener
            // is still called.
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET_CLICK)
                        .setClickType(1)
                        .setPrimaryValue(-1d)
                        .setSecondaryValue(-1d)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable th) {
                // falls back to the empty click info
            }
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }

}
