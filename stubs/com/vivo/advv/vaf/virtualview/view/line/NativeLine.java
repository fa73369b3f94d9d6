// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.view.line;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template divider line. */
public class NativeLine extends NativeViewBase {

    public NativeLine(VafContext context, ViewCache cache) {
        super(context, cache);
        __mNative = new View(context.forViewConstruction());
    }
}
