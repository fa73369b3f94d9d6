/*
 * An icon widget that records the touch-up position, reports each click with it to the widget
 * listener, and loads its picture from an AdNativeInfo's image URL.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdNativeInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

/** An ad icon widget, keeping where it was last touched for the report of its click. */
public class AdIconView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener widgetClickListener;

    public AdIconView(Context context) {
        this(context, null, 0);
    }

    public AdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks, so onClick below runs on every tap.
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // These are stored before super dispatches the up, so the click that this up triggers
        // reports this point; a click without a touch still carries the previous tap's values, or
        // 0 if there was none.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        widgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET));
        }
    }

    /** Shows the widget's image once it is loaded. */
    public void setDataToView(AdNativeInfo info) {
        ImageLoader.getInstance().load(info.getImageUrl(), new ImageLoadCallback() {
            @Override
            public void onBitmap(String url, Bitmap bitmap) {
                // Posted so that the bitmap is set on the view's UI thread, whichever thread the
                // loader calls back on.
                post(() -> setImageBitmap(bitmap));
            }
        });
    }
}
