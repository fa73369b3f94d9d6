// Stand-in for the vendor ad SDK's splash ad callback (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener).
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdFailed(VivoAdError error);

    void onAdReady(View view);

    void onAdTimeOver();

    void onAdClick();
}
