/*
 * A plain FrameLayout that implements S8View and adds no drawing, touch or click behaviour of its
 * own. The one- and two-argument constructors chain to the three-argument one, so the three string
 * fields are set whichever constructor the caller or the inflater uses.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public
class FrameContainerView extends FrameLayout implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public FrameContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.keyA = StringDecoder2.decode(new byte[]{}, 88);
        this.keyC = StringDecoder.decode(new byte[]{-10}, 197);
        this.keyE = StringDecoder2.decode(new byte[]{}, 226);
    }

}
