// Stand-in for the vendor ad SDK's native ad loader (com.vivo.mobilead.nativead.VivoNativeAd).
// Delivers one placeholder NativeResponse, or onNoAD when the ad service refuses the request.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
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
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(listener)));
                }
            }
        });
    }
}
