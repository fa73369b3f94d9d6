package com.vivo.ad.view;

import android.content.Context;

/** An ad image widget with equally rounded corners. */
public abstract class StyledClickableView extends AdImageView {

    public StyledClickableView(Context context, int radius) {
        super(context, radius);
    }
}
