// Stand-in for the vendor ad SDK's banner ad (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd).
// Serves the ad of the position in the SDK's banner view (BannerView): shown once attached, its clicks reported,
// its close button or destroy() closes it. A banner that stops while it is bound is the SDK's show failure.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.banner.BannerView;
import com.vivo.mobilead.unified.base.view.banner.BaseClickableView;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which requests its ad over the network, this stub builds the ad locally from
     * the position id and runs every callback in one task posted to the main thread.
     */
    public void loadAd() {
        VivoAdManager.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = VivoAdManager.serve(activity, params.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                AdItem2 ad = VivoAdManager.ad(params.getPositionId(), "banner");
                BannerView banner = new BannerView(activity);
                banner.setEventCallback(new BaseClickableView.EventCallback() {
                    @Override
                    public void onWidgetClick(AdItem2 ad, AdClickInfo clickInfo) {
                        listener.onAdClick();
                    }

                    @Override
                    public void onAdClick(AdItem2 ad, AdClickInfo clickInfo) {
                        listener.onAdClick();
                    }

                    @Override
                    public void onClose() {
                        destroy();
                    }
                });
                try {
                    banner.bindAdData(ad, ad.getAdStyle());
                } catch (StringIndexOutOfBoundsException stop) {
                    listener.onAdFailed(VivoAdManager.showFailed());
                    return;
                }
                bannerView = banner;
                bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        listener.onAdShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdReady(bannerView);
            }
        });
    }

    public void destroy() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = null;
            listener.onAdClose();
        }
    }
}
