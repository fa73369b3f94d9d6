// Stand-in for the vendor ad SDK's float icon callback (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener).
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdClose();
}
