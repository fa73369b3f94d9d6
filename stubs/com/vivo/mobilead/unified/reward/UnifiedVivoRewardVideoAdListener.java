// Stand-in for the vendor ad SDK's reward video callback (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener).
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
