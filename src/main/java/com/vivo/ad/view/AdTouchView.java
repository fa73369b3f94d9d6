package com.vivo.ad.view;

import android.content.Context;

/** A text ad widget, as AdFrameView. */
public abstract class AdTouchView extends AdFrameView {

    public AdTouchView(Context context) {
        super(context);
    }
}
