package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ErrorInfoBuilder;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ReportParams;

/**
 * Base of the native express ad loaders: loads one ad of a network, builds its view and tells the app's listener.
 */
public abstract class ExpressAdBase implements IBidding {
    protected final Context context;
    protected final AdParams adParams;
    protected final ReportParams reportParams = new ReportParams();
    protected UnifiedVivoNativeExpressAdListener adListener;
    protected VivoNativeExpressView expressView;
    protected AdItem2 adItem;
    protected boolean isBidding;
    protected long loadStartTime;

    public ExpressAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        if (adParams != null) {
            reportParams.positionId = adParams.getPositionId();
        }
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener listener) {
        adListener = listener;
    }

    public abstract void load();

    /** Builds the view of a loaded network ad; the vendor's own loader gets its view ready-made. */
    public void initExpressView() {
    }

    public void setTimeout(long timeout) {
    }

    public void loadWithBid(String bid) {
    }

    public abstract void loadBiddingAd(AdItem2 model, long startTime);

    /** The bid price of the ad this loader won with. */
    public int getPrice() {
        return adItem != null && adItem.getBidInfo() != null ? adItem.getBidInfo().getPrice() : -3002;
    }

    /** Width in dp: the asked width, at most the screen's. */
    protected int getExpressWidth(Context context, int widthDp) {
        int screenDp = DensityUtils.px2dip(context, NetworkUtils.getScreenWidth(context));
        return widthDp > 0 ? Math.min(widthDp, screenDp) : -1;
    }

    /** A rendered ad gets its view and goes to the app as ready; a failure goes with its code and message. */
    protected void notifyLoadResult(ErrorInfoBuilder result) {
        loadStartTime = System.currentTimeMillis();
        if (result.isSuccess()) {
            initExpressView();
            if (adListener != null && expressView != null) {
                adListener.onAdReady(expressView);
            }
        } else if (adListener != null) {
            adListener.onAdFailed(new VivoAdError(result.getErrorCode(), result.getErrorMsg()));
        }
    }
}
