/*
 * Wraps a NativeBackground view as a virtual-view element, so a layout can set its colour and its
 * alpha can be changed in code. The builder creates the element. The constructor installs the
 * background view as the native view. setAttribute stores and applies a colour from one integer
 * key. onParseValueFinished then reapplies the colour it holds.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.text.decode.StringDecoder2;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeBackgroundView extends NativeViewBase {
    /**
     * Holds the colour parsed at construction until an integer attribute replaces it;
     * onParseValueFinished applies whichever value is held last.
     */
    private int defaultColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 87));
    private NativeBackground nativeBackground;
    public static class BackgroundViewBuilder implements ViewBase.IBuilder{
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeBackgroundView(context, cache);
        }
    }

    public NativeBackgroundView(VafContext context, ViewCache cache) {
        super(context, cache);
        nativeBackground = new NativeBackground(context.forViewConstruction());
        // The same NativeBackground instance is kept here and in the inherited __mNative field, so
        // the colour and alpha setters reach the object the base class holds.
        __mNative = nativeBackground;
    }

    public void setBackgroundAlpha(float alpha) {
        nativeBackground.setBgAlpha(alpha);
    }
    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        // Only keys the base class rejects are checked here; the one recognised key stores and
        // applies the colour at once, any other returns false.
        if(!ret) {
            ret = true;
            if (94842723 == key) {
                defaultColor = value;
                nativeBackground.setBgColor(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onParseValueFinished(float scaleFactor){
        super.onParseValueFinished(scaleFactor);
        // Applying the colour here means the default is shown even when no colour attribute was
        // set.
        nativeBackground.setBgColor(defaultColor);
    }

    @Override
    public void reset(){
        super.reset();
    }

}
