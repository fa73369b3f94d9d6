/*
 * A ShapedClickableView, created with an int that goes directly to the superclass, that reports
 * each click as a widget-click AdClickInfo. The info holds the inherited raw and local touch
 * positions and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedPositionClickView extends ShapedClickableView implements S7View {
    private String keyA;
    private String keyD;
    private String keyE;

    public IndexedPositionClickView(Context context, int i) {
        super(context, i);
        this.keyA = StringDecoder2.decode(new byte[]{}, 58);
        this.keyD = StringDecoder.decode(new byte[]{-77}, 135);
        this.keyE = StringDecoder.decode(new byte[]{-128}, 181);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                .setView(view);
        // The listener is read at click time, so one assigned after construction still receives
        // the event.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
