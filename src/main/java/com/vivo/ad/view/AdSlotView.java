package com.vivo.ad.view;

import android.content.Context;

/** A text ad widget, as AdFrameView. */
public abstract class AdSlotView extends AdFrameView {

    public AdSlotView(Context context) {
        super(context);
    }
}
