// Stand-in for the vendor ad SDK's interstitial ad (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd).
// showAd() opens InterstitialVideoActivity with the placeholder ad; its close button ends the ad.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    static UnifiedVivoInterstitialAdListener showing;
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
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
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        showing = listener;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
    }
}
