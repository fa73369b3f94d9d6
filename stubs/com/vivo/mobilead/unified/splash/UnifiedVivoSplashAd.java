// Stand-in for the vendor ad SDK's splash ad (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd).
// Serves the ad of the position in the SDK's H5 overlay (AdOverlayView, full screen): ready, shown once attached, a
// click on its page is reported, its button skips, time over after 5 s. An overlay that stops while it is built is
// the SDK's show failure.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.light.AdOverlayView;
import com.vivo.mobilead.unified.base.view.light.WebCallback;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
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
                AdOverlayView overlay;
                try {
                    overlay = new AdOverlayView(activity);
                } catch (StringIndexOutOfBoundsException stop) {
                    listener.onAdFailed(VivoAdManager.showFailed());
                    return;
                }
                final RelativeLayout view = new RelativeLayout(activity);
                overlay.loadAd(VivoAdManager.ad(params.getPositionId(), "splash"), params.getPositionId(), new BackUrlInfo(), 1, 0);
                overlay.attachViews(view, true);
                overlay.setWebCallback(new WebCallback() {
                    @Override
                    public void onClick(int result, boolean deepLink, AdEventTypes.AdClickMode clickMode) {
                        listener.onAdClick();
                    }
                });
                overlay.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdSkip();
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        listener.onAdShow();
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isAttachedToWindow()) {
                                    listener.onAdTimeOver();
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdReady(view);
            }
        });
    }
}
