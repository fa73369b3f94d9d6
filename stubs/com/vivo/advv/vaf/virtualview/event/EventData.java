// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): called members only.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** A touch on a template view: the view, the Android view showing it (its own or the container), the container and the touch point (raw and in the view). */
public class EventData {
    public ViewBase mVB;
    public View mView;
    public IContainer mContainer;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase vb, IContainer container, int rawX, int rawY, int x, int y) {
        mVB = vb;
        View nativeView = vb.getNativeView();
        mView = nativeView != null || !(container instanceof View) ? nativeView : (View) container;
        mContainer = container;
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }
}
