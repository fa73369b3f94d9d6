// Stand-in for the vendor ad SDK's floating icon ad (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd).
// Serves the ad of the position in the SDK's icon-text tile (IconTextAdView) over the Activity's content at (x, y);
// its clicks are reported. A tile that stops while it is built is the SDK's show failure.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.IconTextAdView;

public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdItem2 ad;
    private IconTextAdView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = VivoAdManager.serve(activity, params.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                ad = VivoAdManager.ad(params.getPositionId(), "icon");
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity host, int x, int y) {
        if (ad == null || iconView != null) {
            return;
        }
        try {
            iconView = new IconTextAdView(host, 0);
        } catch (StringIndexOutOfBoundsException stop) {
            listener.onAdFailed(VivoAdManager.showFailed());
            return;
        }
        iconView.bindAd(ad);
        iconView.setOnADWidgetItemClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo clickInfo) {
                listener.onAdClick();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.leftMargin = Math.max(x, 0);
        lp.topMargin = Math.max(y, 0);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        ad = null;
    }
}
