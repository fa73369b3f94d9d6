/*
 * A CommonWebView that implements S5View. It passes the boolean straight to the superclass
 * constructor and otherwise adds only three string fields.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class WebClickView extends CommonWebView implements S5View {
    private String keyB;
    private String keyD;
    private String keyE;

    public WebClickView(Context context, boolean z) {
        super(context, z);
        this.keyB = StringDecoder2.decode(new byte[]{}, 153);
        this.keyD = StringDecoder2.decode(new byte[]{}, 14);
        this.keyE = StringDecoder2.decode(new byte[]{}, 241);
    }

}
