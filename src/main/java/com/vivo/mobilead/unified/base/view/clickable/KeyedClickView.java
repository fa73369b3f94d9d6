/*
 * On a ClickableAdFrame, builds a widget-click AdClickInfo from the inherited touch positions plus
 * the jump handler and area that NativeManager computes for the clicked view, then passes it to
 * widgetClickListener. The builder chain is guarded, so a failure still reports the click, only
 * with empty info.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdFrame;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class KeyedClickView extends ClickableAdFrame implements S2View {
    private String keyA;
    private String keyD;
    private String keyE;

    public KeyedClickView(Context context) {
        super(context);
        this.keyA = StringDecoder2.decode(new byte[]{}, 168);
        this.keyD = StringDecoder.decode(new byte[]{-21}, 223);
        this.keyE = StringDecoder2.decode(new byte[]{}, 170);
    }

    @Override
    public void onClick(View view) {
        // Kept if create or either NativeManager call throws an Exception; an Error is not caught
        // and still propagates.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch(Exception e) {
            // falls back to the empty click info
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }

}
