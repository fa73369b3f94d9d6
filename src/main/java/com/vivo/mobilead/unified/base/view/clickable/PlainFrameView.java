/*
 * A FrameLayout marked as an S9View, with a single context constructor and no added behavior.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.text.decode.StringDecoder;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class PlainFrameView extends FrameLayout implements S9View {
    /**
     * Decoded per instance at construction, before the constructor body runs.
     */
    private String label = StringDecoder.decode(new byte[]{-98}, 172);
    private String marker = StringDecoder.decode(new byte[]{20}, 32);
    private String token = StringDecoder.decode(new byte[]{66}, 119);

    public PlainFrameView(@NonNull Context context) {
        super(context);
    }

}
