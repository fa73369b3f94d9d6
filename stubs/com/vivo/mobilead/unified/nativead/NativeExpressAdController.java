// Stand-in for the vendor ad SDK's native express ad client of its ad server (an ad service, not rebuilt):
// serves a plain placeholder ad (a box reading "Ad") on the main thread, reports the load as the SDK would
// and a tap on the ad as its click.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.callback.ErrorCallback;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ErrorInfoBuilder;

public class NativeExpressAdController {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    private ErrorCallback errorListener;

    public NativeExpressAdController(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void setErrorListener(ErrorCallback errorListener) {
        this.errorListener = errorListener;
    }

    public void setTimeout(long timeout) {
    }

    public void loadWithBid(String bid) {
        loadAd();
    }

    public void loadAd(AdItem2 adItem, long timestamp) {
        loadAd();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final VivoNativeExpressView view = new VivoNativeExpressView(context, null, null);
                TextView placeholder = new TextView(context);
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                view.addView(placeholder);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(view);
                    }
                });
                listener.onAdReady(view);
                if (errorListener != null) {
                    errorListener.onError(new ErrorInfoBuilder().setAdSource(BaseParser.AdSourceType.VIVO).setSuccess(true));
                }
            }
        });
    }
}
