package com.vivo.ad.view;

import android.content.Context;

/** A text ad widget, as AdFrameView. */
public abstract class TouchClickableView extends AdFrameView {

    public TouchClickableView(Context context) {
        super(context);
    }
}
