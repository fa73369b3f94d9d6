// Stand-in for another ad network's ad manager (com.bytedance, not linked into this app):
// with no such SDK here it reports no version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

public class TTAdManager {

    public String getSDKVersion() {
        return null;
    }

    /** Not linked: every load answers that there is no ad. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>emptyList());
            }
        };
    }
}
