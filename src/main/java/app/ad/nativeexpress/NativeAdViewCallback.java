/*
 * Passes a view binder's bind event to the manager, which wraps the bound root view and registers
 * it with the ad response carried by the stored ad view.
 */
package app.ad.nativeexpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import view.AdActionTypes;
import view.NativeAdView;
import view.ViewHolder;

public class NativeAdViewCallback implements AdActionTypes.ViewBinderListener {
    public final NativeAdLoadListener listener;
    public final NativeAdView adView;

    public NativeAdViewCallback(NativeAdLoadListener listener, NativeAdView nativeAdView) {
        this.listener = listener;
        adView = nativeAdView;
    }

    @Override
    public void onBindView(ViewHolder holder, List<View> views,
                           FrameLayout.LayoutParams params) {
        // The holder's view must be a ViewGroup for this cast; the request comes from the load
        // listener that created this callback.
        listener.manager.registerView((ViewGroup) holder.getView(), views,
                listener.request, params, adView);
    }
}
