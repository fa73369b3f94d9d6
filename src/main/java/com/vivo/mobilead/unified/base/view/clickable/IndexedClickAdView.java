/*
 * Wraps an AdImageView that is built with a position index and reports its clicks to the widget
 * click listener. Each click becomes an AdClickInfo with the coordinates, WIDGET mode, the flag
 * argument false, and jump and area data from the NativeManager singleton.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class IndexedClickAdView extends AdImageView implements S1View {
    private String label = StringDecoder2.decode(new byte[]{}, 111);
    private String marker = StringDecoder.decode(new byte[]{125}, 79);
    private String token = StringDecoder2.decode(new byte[]{}, 22);

    public IndexedClickAdView(Context context, int position) {
        // The position goes straight to the AdImageView constructor; this class keeps no copy of
        // it.
        super(context, position);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // A Throwable from any builder step leaves the blank AdClickInfo in place. That blank info
        // is still sent whenever a listener exists.
        try {
             adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable t) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
