// Stand-in for the vendor ad SDK's splash ad (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd).
// Serves a placeholder view: ready, shown once attached, a click on it is reported, time over after 5 s.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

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
                final View view = VivoAdManager.placeholder(activity);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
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
