// Stand-in for another ad network's SDK (Pangle, com.bytedance, not linked into this app): called members only.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener);
}
