package com.vivo.ad.view;

import android.content.Context;

/** An ad image widget whose corners are rounded alike or each by its own radius. */
public abstract class ShapedClickableView extends AdImageView {

    public ShapedClickableView(Context context, int radius) {
        super(context, radius);
    }

    public ShapedClickableView(Context context, float[] radii) {
        super(context, radii);
    }
}
