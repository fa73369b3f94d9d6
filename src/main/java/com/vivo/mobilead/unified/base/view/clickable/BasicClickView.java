/*
 * Builds a widget-click AdClickInfo from the touch position kept by ClickableAdView, attaches the
 * clicked view, and forwards it to widgetClickListener. The info is built on every click, even
 * when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder2;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class BasicClickView extends ClickableAdView implements S3View {
    private String keyC;
    private String keyD;
    private String keyE;

    public BasicClickView(Context context) {
        super(context);
        this.keyC = StringDecoder2.decode(new byte[]{}, 240);
        this.keyD = StringDecoder2.decode(new byte[]{}, 220);
        this.keyE = StringDecoder2.decode(new byte[]{}, 111);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                .setView(view);
        // A null listener makes the click do nothing beyond building the info object.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }

}
