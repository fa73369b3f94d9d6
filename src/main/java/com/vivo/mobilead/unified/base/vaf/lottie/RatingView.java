/*
 * Wraps the app-info RatingView as this template node's native view, and setRating() casts the
 * native view back to that type to pass the value through.
 */
package com.vivo.mobilead.unified.base.vaf.lottie;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's star rating, shown by the app-info rating stars. */
public class RatingView extends NativeViewBase {

    public RatingView(VafContext context, ViewCache cache) {
        super(context, cache);
        __mNative = new com.vivo.ad.appinfo.RatingView(context.forViewConstruction());
    }

    public void setRating(float rating) {
        ((com.vivo.ad.appinfo.RatingView) __mNative).setRating(rating);
    }
}
