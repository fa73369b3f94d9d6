// Stand-in for the vendor's VirtualView fork (com.vivo.advv, served only as an AAR of another package): the template's
// container element; its Android view is the template's container view (IContainer) that an ad page shows.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/** A template element holding others; its Android view holds theirs. */
public class Layout extends NativeViewBase {
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public Layout(VafContext context, ViewCache cache) {
        super(context, cache);
        __mNative = new Frame(context);
    }

    public void addView(ViewBase view) {
        mSubViews.add(view);
        View nativeView = view.getNativeView();
        if (nativeView != null) {
            ((FrameLayout) __mNative).addView(nativeView);
        }
    }

    /** This layout when it has the name, else the first of its elements (searched in order, depth first). */
    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }

    /** The Android view of the template: it holds the layout's views and frees them when the page is done. */
    private class Frame extends FrameLayout implements IContainer {
        Frame(VafContext context) {
            super(context.forViewConstruction());
        }

        @Override
        public ViewBase getVirtualView() {
            return Layout.this;
        }

        @Override
        public void destroy() {
            removeAllViews();
            mSubViews.clear();
        }
    }
}
