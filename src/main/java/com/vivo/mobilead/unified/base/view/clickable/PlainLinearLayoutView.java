/*
 * A LinearLayout that implements S3View without overriding any layout, touch or click behaviour.
 * Its only constructor takes a Context and sets three private strings.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

public class PlainLinearLayoutView extends LinearLayout implements S3View {
    private String keyC;
    private String keyD;
    private String keyE;

    public PlainLinearLayoutView(Context context) {
        super(context);
        this.keyC = StringDecoder.decode(new byte[]{8}, 59);
        this.keyD = StringDecoder2.decode(new byte[]{}, 214);
        this.keyE = StringDecoder.decode(new byte[]{24}, 45);
    }

}
