/*
 * Reports each click on a ClickableAdView as a widget-click AdClickInfo that also carries
 * NativeManager's jump handler and area for the view. Unlike KeyedClickView, it passes false as
 * the fifth argument to create. The listener is called outside the try, so the click is reported
 * even if building the info fails.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickView extends ClickableAdView implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public NativeClickView(Context context) {
        super(context);
        this.keyA = StringDecoder.decode(new byte[]{119}, 70);
        this.keyC = StringDecoder.decode(new byte[]{12}, 63);
        this.keyE = StringDecoder.decode(new byte[]{-124}, 177);
    }

    @Override
    public void onClick(View view) {
        // Used as-is when the chain throws an Exception, so the listener gets the
        // default-constructed info instead.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET_CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e){
            // falls back to the empty click info
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, adClickInfo);
        }
    }

}
