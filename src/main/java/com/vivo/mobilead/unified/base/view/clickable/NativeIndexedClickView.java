/*
 * A StyledClickableView, given an int for its superclass, that builds a widget-click AdClickInfo
 * on each click. The info holds the inherited touch positions and NativeManager's jump handler and
 * area, and is forwarded to widgetClickListener under the S3View interface.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.StyledClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class NativeIndexedClickView extends StyledClickableView implements S3View {
    private String keyC;
    private String keyD;
    private String keyE;

    public NativeIndexedClickView(Context context, int i) {
        super(context, i);
        this.keyC = StringDecoder.decode(new byte[]{89}, 106);
        this.keyD = StringDecoder.decode(new byte[]{-77}, 135);
        this.keyE = StringDecoder.decode(new byte[]{-43}, 224);
    }

    @Override
    public void onClick(View view) {
        // Fallback for any Throwable from the chain, Errors included, so the listener call below
        // always runs when a listener is set.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
            // falls back to the empty click info
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
