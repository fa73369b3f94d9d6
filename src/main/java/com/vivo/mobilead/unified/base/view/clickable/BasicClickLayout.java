/*
 * Turns a click on this ad layout into a widget-click AdClickInfo and hands it to the inherited
 * widget click listener. The touch fields rawX, rawY, x and y come from the ClickableAdLayout
 * superclass, and the constructor only fills three string fields through the decoders.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class BasicClickLayout extends ClickableAdLayout implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public BasicClickLayout(Context context) {
        super(context);
        this.keyA = StringDecoder2.decode(new byte[]{}, 82);
        this.keyC = StringDecoder.decode(new byte[]{-14}, 193);
        this.keyE = StringDecoder2.decode(new byte[]{}, 231);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                .setView(view);
        // Without a listener, the click info that was just built is dropped.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
