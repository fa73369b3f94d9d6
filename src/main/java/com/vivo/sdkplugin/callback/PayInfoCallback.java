package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** The order the vendor app hands back for a pay request. */
public interface PayInfoCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
