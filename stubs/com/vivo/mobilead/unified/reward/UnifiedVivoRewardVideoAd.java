// Stand-in for the vendor ad SDK's reward video ad (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd).
// showAd() opens RewardVideoActivity with the placeholder ad; the reward is granted when it is closed.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    static UnifiedVivoRewardVideoAdListener showing;
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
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
        showing = listener;
        host.startActivity(new Intent(host, RewardVideoActivity.class));
    }
}
