// Stand-in for the vendor ad SDK's reward video ad (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd).
// loadAd() serves the ad of the position; showAd() opens RewardVideoActivity, which shows it in the SDK's reward page.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    static UnifiedVivoRewardVideoAd showing;
    private final Activity activity;
    final AdParams params;
    final UnifiedVivoRewardVideoAdListener listener;
    AdItem2 ad;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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
                ad = VivoAdManager.ad(params.getPositionId(), "reward");
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity host) {
        if (!ready) {
            return;
        }
        ready = false;
        showing = this;
        host.startActivity(new Intent(host, RewardVideoActivity.class));
    }
}
