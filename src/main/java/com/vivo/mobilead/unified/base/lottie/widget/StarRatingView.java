/*
 * Wraps a small, indicator-style RatingBar as the template element's native view, showing a score
 * on five stars.
 */
package com.vivo.mobilead.unified.base.lottie.widget;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Template element that shows an app's score as five stars.
 */
public class StarRatingView extends NativeViewBase {
    private final RatingBar ratingBar;

    public StarRatingView(VafContext context, ViewCache cache) {
        super(context, cache);
        // Step 0.1 lets a score such as 3.7 show as 3.7 stars, and indicator mode keeps the user
        // from changing it.
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.1f);
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }
}
