/*
 * Detaches views from their parent and posts delayed work through HandlerUtils. detachView just
 * calls removeFromParent.
 */
package app.ui.toast;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.util.HandlerUtils;

/**
 * View helpers for the ad layer.
 */
public final class ViewUtils {

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child. A null parent or another kind of ViewParent
        // leaves the view as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    public static void post2(Runnable runnable, long delayMillis) {
        HandlerUtils.postDelayed2(runnable, delayMillis);
    }
}
