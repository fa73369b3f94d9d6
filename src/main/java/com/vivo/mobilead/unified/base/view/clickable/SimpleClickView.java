/*
 * Reports clicks on an AdFrameView to the widget click listener. The AdClickInfo holds the
 * coordinates, WIDGET mode, the flag argument true and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class SimpleClickView extends com.vivo.ad.view.AdFrameView implements S6View {
    private String label = StringDecoder.decode(new byte[]{-17}, 222);
    private String marker = StringDecoder2.decode(new byte[]{}, 136);
    private String token = StringDecoder2.decode(new byte[]{}, 97);

    public SimpleClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            // There is no try block here. If create or setView throws, the exception leaves
            // onClick and the listener is not called.
            AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET)
                    .setView(v);
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
