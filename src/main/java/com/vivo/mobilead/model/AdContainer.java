package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;

/** An ad's template as the page shows it: the container view of its virtual views and their context. */
public class AdContainer {
    private final VafContext vafContext;
    private final View view;

    public AdContainer(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** Frees the template's views when the page closes. */
    public void release() {
        if (view instanceof IContainer) {
            ((IContainer) view).destroy();
        }
    }
}
