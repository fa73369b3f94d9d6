/*
 * A RelativeLayout that implements S8View and adds no behaviour of its own. Its constructors chain
 * from one to two to three arguments, so the string fields are assigned exactly once however the
 * view is created, including by XML inflation through the two-argument form.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class RelativeContainerView extends RelativeLayout implements S8View {
    private String keyA;
    private String keyC;
    private String keyE;

    public RelativeContainerView(Context context) {
        this(context, null);
    }

    public RelativeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeContainerView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.keyA = StringDecoder2.decode(new byte[]{}, 242);
        this.keyC = StringDecoder.decode(new byte[]{-65}, 140);
        this.keyE = StringDecoder.decode(new byte[]{113}, 68);
    }

}
