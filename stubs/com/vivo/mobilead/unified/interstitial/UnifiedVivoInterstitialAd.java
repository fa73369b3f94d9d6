// Stand-in for the vendor ad SDK's interstitial ad (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd).
// loadAd() serves the ad of the position; showAd() opens InterstitialVideoActivity, which shows it in the SDK's card.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    static UnifiedVivoInterstitialAd showing;
    private final Activity activity;
    final AdParams params;
    final UnifiedVivoInterstitialAdListener listener;
    AdItem2 ad;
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
                ad = VivoAdManager.ad(params.getPositionId(), "interstitial");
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
        showing = this;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
    }
}
