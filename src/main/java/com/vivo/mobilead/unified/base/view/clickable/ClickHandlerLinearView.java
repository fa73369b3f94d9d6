/*
 * Sends clicks on an AdIconView to the widget click listener. Each click becomes an AdClickInfo
 * with the coordinates, WIDGET mode, the flag argument true, and jump and area data taken from the
 * NativeManager singleton.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.ad.view.AdIconView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickHandlerLinearView extends AdIconView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{}, 162);
    private String marker = StringDecoder.decode(new byte[]{37}, 17);
    private String token = StringDecoder2.decode(new byte[]{}, 27);

    public ClickHandlerLinearView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one with a null
        // attribute set and a default style of 0. Every construction path therefore reaches the
        // same super call.
        this(context,null);
    }

    public ClickHandlerLinearView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ClickHandlerLinearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // Only Exception is caught here, so an Error raised while building propagates out of
        // onClick. On an Exception the blank AdClickInfo is kept. The info is built even when no
        // listener is set.
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));

        } catch (Exception e) {
        }
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
