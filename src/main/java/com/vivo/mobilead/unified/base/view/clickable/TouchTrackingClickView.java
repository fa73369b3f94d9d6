/*
 * Tracks the last touch release itself and reports clicks to a listener it holds, rather than
 * using the base class fields. onTouchEvent stores raw and local coordinates on ACTION_UP before
 * passing the event to the superclass, so they are in place when onClick builds the AdClickInfo
 * with NativeManager's area and jump handler. setOnADWidgetClickListener stores the listener here
 * without calling the base setter.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickBaseView;

public class TouchTrackingClickView extends InterstitialClickBaseView implements View.OnClickListener, S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Screen coordinates of the last release; they stay 0 for a click that arrives without any
     * touch, such as a performClick call.
     */
    private int lastX = 0;
    private int lastY = 0;
    private AdWidgetClickListener clickListener;

    public TouchTrackingClickView(Context context) {
        super(context);
        this.keyA = StringDecoder.decode(new byte[]{30}, 47);
        this.keyC = StringDecoder2.decode(new byte[]{}, 146);
        this.keyE = StringDecoder2.decode(new byte[]{}, 153);
        // Registers this view as its own click listener, which is how onClick gets called.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(lastX, lastY, offsetX, offsetY, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                    .setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        }catch (Exception e){
            // falls back to the empty click info
        }
        if (clickListener != null) {
            clickListener.onWidgetClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: 
                // Values are truncated to int; a raw x of 540.7 is stored as 540.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                offsetX = (int) event.getX();
                offsetY = (int) event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
