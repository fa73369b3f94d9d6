/*
 * Gives a StyledClickableView, built with an int passed straight to the superclass, the standard
 * widget-click reporting. Each click packs the inherited touch coordinates and the view into an
 * AdClickInfo for widgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedClickView extends StyledClickableView implements S7View {
    private String keyA;
    private String keyD;
    private String keyE;

    public IndexedClickView(Context context, int i) {
        super(context, i);
        this.keyA = StringDecoder.decode(new byte[]{-75}, 132);
        this.keyD = StringDecoder.decode(new byte[]{-5}, 207);
        this.keyE = StringDecoder.decode(new byte[]{-30}, 215);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                .setView(view);
        // The info is built before this check, so a click without a listener still allocates it
        // but reports nothing.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
