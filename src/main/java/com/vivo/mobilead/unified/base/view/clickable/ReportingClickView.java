/*
 * Handles clicks on a BaseClickableView in two steps: it calls handleClick with the stored
 * clickSource, then sends an AdClickInfo to the widget click listener. Both steps are skipped when
 * no listener is set. The info carries the coordinates, WIDGET mode, the flag argument true, both
 * values -1.0, source type 1, and area and jump data from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;

public class ReportingClickView extends BaseClickableView implements S4View {
    private String label = StringDecoder.decode(new byte[]{61}, 12);
    private String marker = StringDecoder.decode(new byte[]{113}, 67);
    private String token = StringDecoder2.decode(new byte[]{}, 51);

    public ReportingClickView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(clickSource);

            AdClickInfo adClickInfo = new AdClickInfo();
            // On any Throwable the blank AdClickInfo is sent instead. This keeps each handleClick
            // call paired one to one with a listener call.
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET)
                        .setSecondaryValue(-1.0)
                        .setPrimaryValue(-1.0)
                        .setSourceType(1)
                        .setArea(NativeManager.getInstance().getArea(v))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v));

            } catch (Throwable t) {
            }
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
