/*
 * Reports clicks on an InterstitialClickBaseView through the S7View path: the inherited touch
 * fields and the clicked view go into a widget-click AdClickInfo passed to widgetClickListener.
 * TouchTrackingClickView shares the same base but tracks its own coordinates; this class reads
 * them from the base.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialClickBaseView;

public class InterstitialClickView extends InterstitialClickBaseView implements S7View {
    private String keyA;
    private String keyD;
    private String keyE;

    public InterstitialClickView(Context context) {
        super(context);
        this.keyA = StringDecoder2.decode(new byte[]{}, 207);
        this.keyD = StringDecoder2.decode(new byte[]{}, 212);
        this.keyE = StringDecoder.decode(new byte[]{101}, 80);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK).setView(view);
        // Nothing is reported without a listener.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }
}
