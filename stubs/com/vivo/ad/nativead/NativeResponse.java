// Stand-in for the vendor ad SDK's native ad material (com.vivo.ad.nativead.NativeResponse).
// The placeholder material: a title, a description, one image (no URL behind it) and no app download.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final NativeAdListener listener;

    public NativeResponse(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Placeholder ad";
    }

    public String getIconUrl() {
        return null;
    }

    public String getAdMarkUrl() {
        return "";
    }

    public int getAPPStatus() {
        return 0;
    }

    /** 1 = image material. */
    public int getMaterialMode() {
        return 1;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("");
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        final NativeResponse response = this;
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(response);
                }
            });
        }
        // onAdShow fires at once on registration, even off screen, unlike the real SDK, which
        // reports a show once the ad's view appears.
        listener.onAdShow(response);
        if (videoView != null) {
            videoView.start();
        }
    }
}
