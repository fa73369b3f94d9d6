package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/**
 * The app's details under the bottom end card's button: the developer over the version.
 */
public class AdDetailBottomView extends AdDetailView {

    public AdDetailBottomView(Context context) {
        super(context);
        separator = "\n";
    }
}
