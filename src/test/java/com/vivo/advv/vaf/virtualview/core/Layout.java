// Test helper: a template layout element such as the template engine builds from a template file, for the tests that need a template tree.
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
        __mNative = new FrameLayout(context.forViewConstruction());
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
}
