/*
 * A FrameLayout that implements S14View and adds only three string fields. They are set in its
 * single constructor, which takes just a Context, so the view cannot be inflated from XML with
 * attributes.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class FrameLayoutHolderView extends FrameLayout implements S14View {
    private String keyA;
    private String keyC;
    private String keyD;

    public FrameLayoutHolderView(@NonNull Context context) {
        super(context);
        this.keyA = StringDecoder2.decode(new byte[]{}, 68);
        this.keyC = StringDecoder.decode(new byte[]{109}, 94);
        this.keyD = StringDecoder.decode(new byte[]{-13}, 199);
    }

}
