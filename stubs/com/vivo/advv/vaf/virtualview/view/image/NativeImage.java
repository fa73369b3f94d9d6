// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeImage extends ImageBase {
    protected NativeImageImp mNative;
    protected String mSrc;

    public NativeImage(VafContext context, ViewCache cache) {
        super(context, cache);
        mNative = new NativeImageImp(context.forViewConstruction());
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == "src".hashCode()) {
            // The url is only kept: unlike the real view, which loads src through its image
            // loader, nothing shows until setBitmap or setImageDrawable.
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    /** The image url the template gives. */
    public String getSrc() {
        return mSrc;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mNative.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean layout) {
        mNative.setImageDrawable(drawable);
        if (layout) {
            mNative.requestLayout();
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }
}
