/*
 * A ShapedClickableView that can be built from an int or from a float size array. Each constructor
 * forwards its argument to the superclass and sets its own values for the three string fields.
 * Every click becomes a widget-click AdClickInfo with the inherited touch positions and
 * NativeManager's jump handler and area, passed to widgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ShapedClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class SizedClickView extends ShapedClickableView implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public SizedClickView(Context context, int i) {
        super(context, i);
        this.keyA = StringDecoder.decode(new byte[]{-31}, 208);
        this.keyC = StringDecoder.decode(new byte[]{14}, 61);
        this.keyE = StringDecoder.decode(new byte[]{-6}, 207);
    }

    @Override
    public void onClick(View view) {
        // Kept when the builder chain throws an Exception, so the click is still reported.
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


    /**
     * The array is handed to the superclass unchanged; ShapedClickableView decides how its entries
     * are used.
     */
    public SizedClickView(Context context, float[] size) {
        super(context, size);
        this.keyA = StringDecoder.decode(new byte[]{-120}, 185);
        this.keyC = StringDecoder.decode(new byte[]{113}, 66);
        this.keyE = StringDecoder.decode(new byte[]{82}, 103);
    }
}
