/*
 * Reports clicks the same way as NativeIndexedClickView, but through the S8View interface. Each
 * click on this StyledClickableView yields a widget-click AdClickInfo with the inherited touch
 * positions and NativeManager's jump handler and area for the view, delivered to
 * widgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeSecondaryClickView extends StyledClickableView implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public NativeSecondaryClickView(Context context, int i) {
        super(context, i);
        this.keyA = StringDecoder2.decode(new byte[]{}, 176);
        this.keyC = StringDecoder.decode(new byte[]{59}, 8);
        this.keyE = StringDecoder2.decode(new byte[]{}, 4);
    }

    @Override
    public void onClick(View view) {
        // Stays the default info if create or a NativeManager call throws an Exception, and the
        // listener still receives it; only Exception is caught, not Error.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch(Exception e) {
            // falls back to the empty click info
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
