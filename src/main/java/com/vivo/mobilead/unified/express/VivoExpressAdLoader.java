/*
 * Loads this SDK's own express ad by delegating to a NativeExpressAdController and relaying its
 * events. The constructor wires the controller to an inner listener that forwards clicks, shows,
 * closes and failures to adListener. Controller errors go to notifyLoadResult. Only load() checks
 * initialization and parameters before delegating. Bidding, bid and timeout calls go straight to
 * the controller.
 */
package com.vivo.mobilead.unified.express;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.callback.ErrorCallback;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.parser.BaseParser.AdSourceType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.ExpressAdBase;
import com.vivo.mobilead.unified.nativead.NativeExpressAdController;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ErrorInfoBuilder;

public class VivoExpressAdLoader extends ExpressAdBase {
    private final NativeExpressAdController controller;

    /**
     * Relays controller events to adListener when one is set. onAdReady forwards nothing; it only
     * stores the view as expressView.
     */
    private UnifiedVivoNativeExpressAdListener innerListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            expressView = adView;
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            if (adListener != null) {
                adListener.onAdClick(adView);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            if (adListener != null) {
                adListener.onAdFailed(adError);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            if (adListener != null) {
                adListener.onAdShow(adView);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            if (adListener != null) {
                adListener.onAdClose(adView);
            }
        }
    };

    public VivoExpressAdLoader(Context context, AdParams params) {
        super(context, params);
        // Created after super so the controller receives the context and adParams set by the base
        // constructor.
        controller = new NativeExpressAdController(this.context, this.adParams, innerListener);
        // Error builders from the controller reach notifyLoadResult unchanged, so load failures
        // use the same path as the checks in load().
        controller.setErrorListener(new ErrorCallback() {
            @Override
            public void onError(ErrorInfoBuilder builder) {
                notifyLoadResult(builder);
            }
        });
    }


    @Override
    public void load() {
        // The app context holder must be initialized and a context and position id must exist.
        // Otherwise the load fails before the controller is asked.
        if (!AppContextHolder.getInstance().isInitialized()
                || this.context == null
                || this.adParams == null || TextUtils.isEmpty(this.adParams.getPositionId())) {
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.VIVO).setErrorCode(40218).setErrorMsg(StringDecoder.decode(new byte[]{}, 34)).setSuccess(false));
            return;
        }

        this.controller.loadAd();
    }

    @Override
    public void loadBiddingAd(@NonNull AdItem2 adItem, long currentTimestamp) {
        // Unlike load(), this path checks neither initialization nor parameters; the controller
        // receives the item and timestamp directly.
        this.controller.loadAd(adItem, currentTimestamp);
    }

    @Override
    public void setTimeout(long timeout) {
        this.controller.setTimeout(timeout);
    }

    @Override
    public void loadWithBid(String bid) {
        this.controller.loadWithBid(bid);
    }
}
