/*
 * Handles clicks on a BaseClickableView in two steps: it first runs the base class's handleClick
 * for the stored clickSource, then reports an AdClickInfo to the widget click listener. When no
 * listener is set, nothing happens at all, so handleClick is skipped too. The report carries the
 * coordinates, WIDGET mode, the flag argument true, both values set to -1.0, and jump and area
 * data looked up from the NativeManager singleton for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;

public class ClickHandlerBaseView extends BaseClickableView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{}, 247);
    private String marker = StringDecoder.decode(new byte[]{117}, 65);
    private String token = StringDecoder.decode(new byte[]{86}, 99);

    public ClickHandlerBaseView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(clickSource);
            AdClickInfo adClickInfo = new AdClickInfo();
            // If building the detailed info throws, the empty AdClickInfo from the line above is
            // reported instead. The listener is therefore still called once for each click.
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
