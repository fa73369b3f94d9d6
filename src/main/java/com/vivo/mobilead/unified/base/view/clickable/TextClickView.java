/*
 * Adds widget-click reporting to a TouchClickableView. On each click, the touch positions kept by
 * the base and the clicked view go into an AdClickInfo handed to widgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.TouchClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class TextClickView extends TouchClickableView implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public TextClickView(Context context) {
        super(context);
        this.keyA = StringDecoder.decode(new byte[]{13}, 60);
        this.keyC = StringDecoder2.decode(new byte[]{}, 205);
        this.keyE = StringDecoder2.decode(new byte[]{}, 160);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK).setView(view);
        // Skipped when no listener is set; unlike the NativeManager-backed views, no area or jump
        // handler is attached here.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }

}
