/*
 * Reports clicks on an AdFrameView to the widget click listener as an AdClickInfo. The info holds
 * the touch coordinates, WIDGET mode, the flag argument true, both values set to -1.0, and jump
 * and area data from the NativeManager singleton for the clicked view. No info is built while the
 * listener is null.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;

import com.vivo.ad.view.AdFrameView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickHandlerFrameView extends AdFrameView implements S9View {
    private String label = StringDecoder.decode(new byte[]{-17}, 221);
    private String marker = StringDecoder.decode(new byte[]{119}, 67);
    private String token = StringDecoder.decode(new byte[]{-72}, 141);

    public ClickHandlerFrameView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            AdClickInfo adClickInfo = new AdClickInfo();
            // Any Throwable raised while building is swallowed, and the blank AdClickInfo created
            // above is passed on instead.
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET)
                        .setPrimaryValue(-1.0)
                        .setSecondaryValue(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));

            } catch (Throwable t) {
            }
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
