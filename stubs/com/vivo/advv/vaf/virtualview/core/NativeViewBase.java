// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** A template view shown by an Android view. */
public class NativeViewBase extends ViewBase {
    protected View __mNative;

    public NativeViewBase(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    @Override
    public View getNativeView() {
        return __mNative;
    }
}
