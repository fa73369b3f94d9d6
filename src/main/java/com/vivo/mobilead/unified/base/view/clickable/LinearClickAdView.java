/*
 * A LinearLayout marked as an S1View with no added behavior; its constructors chain from one
 * argument up to three.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearClickAdView extends LinearLayout implements S1View {
    private String label = StringDecoder2.decode(new byte[]{}, 85);
    private String marker = StringDecoder.decode(new byte[]{-99}, 175);
    private String token = StringDecoder2.decode(new byte[]{}, 134);

    public LinearClickAdView(Context context) {
        // A null attribute set and style 0 are passed down, so every construction path reaches the
        // single LinearLayout super call.
        this(context,null);
    }

    public LinearClickAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LinearClickAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
