package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickableView;
import com.vivo.mobilead.util.DensityUtils;

public class ClickHandlerBaseView extends BaseClickableView implements S9View {
    private String label = StringDecoder2.decode(new byte[]{}, 247);
    private String marker = StringDecoder.decode(new byte[]{117}, 65);
    private String token = StringDecoder.decode(new byte[]{86}, 99);

    public ClickHandlerBaseView(Context context) {
        super(context);
    }

    /** Gives the button its look: centred white text on a rounded solid background. */
    public void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0x41, 0x6f, 0xfe));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), 16.0f));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setPadding(DensityUtils.dp2px(getContext(), 20.0f), DensityUtils.dp2px(getContext(), 6.0f),
                DensityUtils.dp2px(getContext(), 20.0f), DensityUtils.dp2px(getContext(), 6.0f));
    }

    @Override
    public void onClick(View v) {
        if (widgetClickListener != null) {
            handleClick(clickSource);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, x, y, true, AdEventTypes.AdClickMode.WIDGET)
                        .setPrimaryValue(-1.0)
                        .setSecondaryValue(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));

            } catch (Throwable t) {
            }
            widgetClickListener.onWidgetClick(v, adClickInfo);
        }
    }
}
