/*
 * Reports clicks on an AdSlotView to the widget click listener. The AdClickInfo holds the
 * inherited coordinates, WIDGET mode, the flag argument false and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.view.AdSlotView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SlotClickAdView extends AdSlotView implements S1View {
    private String label = StringDecoder.decode(new byte[]{-68}, 141);
    private String marker = StringDecoder.decode(new byte[]{-14}, 192);
    private String token = StringDecoder2.decode(new byte[]{}, 81);

    public SlotClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built before the null check and outside any try. An exception here ends the click before
        // the listener is consulted.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET).setView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
