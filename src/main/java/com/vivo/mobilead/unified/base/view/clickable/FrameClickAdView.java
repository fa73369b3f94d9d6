/*
 * A FrameLayout that implements S1View and adds no behavior beyond its constructors, which chain
 * from one argument up to three.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameClickAdView extends FrameLayout implements S1View {
    /**
     * Decoded each time an instance is constructed, before the constructor body runs.
     */
    private String label = StringDecoder.decode(new byte[]{-120}, 185);
    private String marker = StringDecoder2.decode(new byte[]{}, 83);
    private String token = StringDecoder.decode(new byte[]{-32}, 212);

    public FrameClickAdView(@NonNull Context context) {
        // Passes a null attribute set and default style 0, so creation from code and from XML both
        // end in the same FrameLayout constructor.
        this(context,null);
    }

    public FrameClickAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FrameClickAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
