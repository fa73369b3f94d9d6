/*
 * Turns a click on this AdClickView into an AdClickInfo and passes it to the widget click listener
 * inherited from the base view. The coordinates come from the inherited rawX, rawY, x and y
 * fields. The click is tagged WIDGET mode with the flag argument false.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAdView extends AdClickView implements S1View {
    private String label = StringDecoder2.decode(new byte[]{}, 23);
    private String marker = StringDecoder2.decode(new byte[]{}, 67);
    private String token = StringDecoder.decode(new byte[]{49}, 5);

    public ClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The info is built before the listener check, so a click with no listener still creates
        // the object. An exception from create or setView ends onClick before the listener is
        // reached.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET).setView(v);
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
