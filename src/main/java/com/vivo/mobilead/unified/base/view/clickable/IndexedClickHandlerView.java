/*
 * Reports clicks on a position-indexed AdImageView to the widget click listener. It builds an
 * AdClickInfo from the inherited coordinates with WIDGET mode, the flag argument false, and jump
 * and area data from NativeManager for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class IndexedClickHandlerView extends AdImageView implements S9View {
    private String label = StringDecoder.decode(new byte[]{-52}, 254);
    private String marker = StringDecoder.decode(new byte[]{49}, 5);
    private String token = StringDecoder.decode(new byte[]{26}, 47);

    public IndexedClickHandlerView(Context context, int position) {
        super(context, position);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // Only Exception is caught, so an Error while building escapes onClick and the listener is
        // never called. An Exception falls back to the blank AdClickInfo.
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));

        } catch (Exception e) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
