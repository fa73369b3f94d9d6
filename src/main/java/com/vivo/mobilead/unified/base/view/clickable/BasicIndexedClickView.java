/*
 * Follows the same click path as BasicClickLayout on a ClickableAdLayout base, but through the
 * S7View interface. Each click becomes a widget-click AdClickInfo that carries the view and the
 * inherited touch coordinates.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class BasicIndexedClickView extends ClickableAdLayout implements S7View {
    private String keyA;
    private String keyD;
    private String keyE;

    public BasicIndexedClickView(Context context) {
        super(context);
        this.keyD = StringDecoder2.decode(new byte[]{}, 105);
        this.keyE = StringDecoder2.decode(new byte[]{}, 164);
        // The string fields are assigned in the order D, E, A; onClick reads none of them, so the
        // order has no effect on click reporting.
        this.keyA = StringDecoder.decode(new byte[]{-19}, 220);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                .setView(view);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
