/*
 * Reports clicks on an AdTouchView to the widget click listener. It fills a new AdClickInfo field
 * by field from the inherited coordinates.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickHandlerView extends AdTouchView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{}, 101);
    private String marker = StringDecoder.decode(new byte[]{-90}, 146);
    private String token = StringDecoder2.decode(new byte[]{}, 93);

    public ClickHandlerView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Each field gets its own setter here: handler click true, WIDGET mode and the clicked
        // view. No NativeManager lookup is made. The object is built even when there is no
        // listener.
        AdClickInfo adClickInfo = new AdClickInfo()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setHandlerClick(true)
                .setClickMode(AdEventTypes.AdClickMode.WIDGET)
                .setView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
