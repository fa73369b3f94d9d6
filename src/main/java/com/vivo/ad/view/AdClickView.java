package com.vivo.ad.view;

import android.content.Context;

/** A text ad widget, as AdFrameView. */
public abstract class AdClickView extends AdFrameView {

    public AdClickView(Context context) {
        super(context);
    }
}
