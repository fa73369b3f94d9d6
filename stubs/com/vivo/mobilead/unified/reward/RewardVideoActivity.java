// Stand-in for the vendor ad SDK's reward video Activity (com.vivo.mobilead.unified.reward.RewardVideoActivity).
// Shows the placeholder ad full screen; a tap is a click; closing it grants the reward, then closes the ad.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;

public class RewardVideoActivity extends Activity {
    private UnifiedVivoRewardVideoAdListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        View ad = VivoAdManager.placeholder(this);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        setContentView(ad);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onRewardVerify();
            listener.onAdClose();
            listener = null;
        }
    }
}
