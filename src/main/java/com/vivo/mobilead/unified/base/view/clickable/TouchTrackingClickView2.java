/*
 * Records where a touch is released on an InterstitialClickBaseView and reports the following
 * click to this class's own listener. onTouchEvent stores the raw and local coordinates on
 * ACTION_UP, then hands the event to the base class. When that handling fires the click listener
 * registered in the constructor, onClick packs the last stored position into an AdClickInfo with
 * WIDGET mode, the flag argument false, and area and jump data from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickBaseView;

public class TouchTrackingClickView2 extends InterstitialClickBaseView implements View.OnClickListener, S1View {

    /**
     * All four coordinates start at 0 and are overwritten only on ACTION_UP, so a click with no
     * earlier release reports (0, 0).
     */
    private int x = 0;
    private int y = 0;
    private int rawX = 0;
    private int rawY = 0;

    /**
     * Set only through setOnADWidgetClickListener. While it is null, clicks still build info but
     * report nothing.
     */
    private AdWidgetClickListener clickListener;
    private String label = StringDecoder2.decode(new byte[]{}, 234);
    private String marker = StringDecoder.decode(new byte[]{-59}, 247);
    private String token = StringDecoder.decode(new byte[]{5}, 49);

    public TouchTrackingClickView2(Context context) {
        super(context);
        // Registers this view as its own click listener so that taps reach onClick below.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ignored) {
        }

        if (clickListener != null) {
            clickListener.onWidgetClick(v, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // keep the release position for the click report
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cast truncates toward zero, so a raw X of 312.7 is stored as 312.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        // Super is called after the values are stored, so any click triggered by this release sees
        // the new coordinates.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        // Kept in this class's field rather than handed to the base class, because onClick reads
        // only this field. A later call replaces the earlier listener, and null stops reporting.
        clickListener = listener;
    }
}
