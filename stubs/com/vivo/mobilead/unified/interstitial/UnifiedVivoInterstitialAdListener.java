// Stand-in for the vendor ad SDK's interstitial callback (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener).
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
