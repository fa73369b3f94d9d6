/*
 * Loads one native express ad through the com.qq.e NativeExpressAD SDK for a position and turns
 * its callbacks into this SDK's load results, reports and listener events. load and loadBiddingAd
 * both go through loadAd, which builds a NativeExpressAD with nativeListener and requests one ad.
 * onADLoaded keeps the first view and renders it, and onRenderSuccess or onRenderFail then
 * notifies the outcome. Failures in loadAd's checks, loading, rendering or bidding setup notify a
 * failure, mostly with error code 402116. initExpressView wraps the rendered view in an
 * ExpressVideoView, which the exposure, click and close callbacks pass to adListener. The
 * isBidding flag set by loadBiddingAd is carried into every report and decides getPrice.
 */
package com.vivo.mobilead.unified.express;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoADConstants;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.MessageTable;
import com.vivo.mobilead.unified.base.view.expressvideo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.ExpressAdBase;
import com.vivo.mobilead.util.ErrorInfoBuilder;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;

public class UnifiedNativeExpressAd extends ExpressAdBase {

    /**
     * This is set only in onADLoaded and read by initExpressView.
     */
    private NativeExpressADView nativeExpressView;

    public UnifiedNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Every NativeExpressAD built in loadAd shares this listener, and its callbacks read
     * reportParams, isBidding and adItem from the base class.
     */
    private NativeExpressAD.NativeExpressADListener nativeListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError error) {
            // When the SDK passes a null error, -1 and "" are used. The notification gets the code
            // mapped by MessageTable.parseTypeId, while the report gets the raw SDK code.
            String errorMsg = "";
            int errorCode = -1;
            if (error != null) {
                errorCode = error.getErrorCode();
                errorMsg = error.getErrorMsg();
            }
            notifyLoadResult(new ErrorInfoBuilder()
                    .setErrorMsg(errorMsg)
                    .setErrorCode(MessageTable.parseTypeId(errorCode))
                    .setSuccess(false)
                    .setAdSource(BaseParser.AdSourceType.GDT));
            ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[0], 150), reportParams.token, 0,
                    1, 2,
                    errorCode, errorMsg, BaseParser.AdSourceType.GDT, isBidding);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // Only the first view is used, which fits loadAD(1) asking for one ad.
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                nativeExpressView = adList.get(0);
                // A load does not notify success by itself. render() leads to onRenderSuccess or
                // onRenderFail, and each of those notifies.
                nativeExpressView.render();
            } else {
                notifyLoadResult(new ErrorInfoBuilder()
                        .setErrorMsg(StringDecoder2.decode(new byte[0], 223))
                        .setErrorCode(402116)
                        .setSuccess(false)
                        .setAdSource(BaseParser.AdSourceType.GDT));
                ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder.decode(new byte[0], 143), reportParams.token, 0,
                        1,
                        2,
                        402116,
                        StringDecoder2.decode(new byte[0], 64), BaseParser.AdSourceType.GDT, isBidding);
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            notifyLoadResult(new ErrorInfoBuilder()
                    .setErrorMsg(StringDecoder.decode(new byte[0], 152))
                    .setErrorCode(402116)
                    .setSuccess(false)
                    .setAdSource(BaseParser.AdSourceType.GDT));
            // The view that failed to render is destroyed before the failure is reported.
            if (adView != null) {
                adView.destroy();
            }
            ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder.decode(new byte[0], 134), reportParams.token,
                    0, 1,
                    2,
                    402116, StringDecoder2.decode(new byte[0], 176), BaseParser.AdSourceType.GDT, isBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            // Success is notified only here, after rendering, not when the ad loads.
            notifyLoadResult(new ErrorInfoBuilder()
                    .setAdSource(BaseParser.AdSourceType.GDT)
                    .setSuccess(true));
            ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[0], 186), reportParams.token
                    , 0, 1,
                    1,
                    -10000, "", BaseParser.AdSourceType.GDT, isBidding);
        }


        @Override
        public void onADExposure(NativeExpressADView adView) {
            // The event goes to adListener only once initExpressView has built expressView. The
            // exposure report below is sent either way.
            if (adListener != null && expressView != null) {
                adListener.onAdShow(expressView);
            }
            // This is the time in milliseconds from loadStartTime to exposure.
            long costTime = System.currentTimeMillis() - loadStartTime;
            ReportUtil.reportShow(StringDecoder.decode(new byte[0], 122), String.valueOf(BaseParser.AdSourceType.GDT),
                    reportParams.token, reportParams.requestId, reportParams.positionId, costTime,
                    0, isBidding);
            // adItem is set only by loadBiddingAd, so a plain load reports a null adItem here.
            ReportUtil.reportAdEvent(adItem, VivoADConstants.AdModel.SHOW, null);
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            if (adListener != null && expressView != null) {
                adListener.onAdClick(expressView);
            }
            ReportUtil.reportClick(StringDecoder.decode(new byte[0], 246), String.valueOf(BaseParser.AdSourceType.GDT),
                    reportParams.token, reportParams.requestId, reportParams.positionId,
                    0, false, isBidding);
            ReportUtil.reportAdEvent(adItem, VivoADConstants.AdModel.CLICK, null);
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            if (adListener != null && expressView != null) {
                adListener.onAdClose(expressView);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }
    };

    @Override
    public void load() {
        // A plain load passes no token, so loadAd uses the SDK constructor without a token.
        loadAd(null);
    }

    public void loadAd(String out_tkn) {
        // A null context, null adParams or empty position id sends a failure with code 402116, and
        // no SDK request or request report is made.
        if (context != null && adParams != null && !TextUtils.isEmpty(adParams.getPositionId())) {

            // When getExpressWidth returns 0 or less, the width stays ADSize.FULL_WIDTH. For
            // example, 360 gives ADSize(360, -2).
            int width = getExpressWidth(context, adParams.getNativeExpressWidth());
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, -2);
            if (width > 0) {
                adSize = new ADSize(width, -2);
            }
            NativeExpressAD nativeExpressAD = null;
            // A non-empty token from bidding selects the token constructor, and null or "" selects
            // the plain one.
            if (!TextUtils.isEmpty(out_tkn)) {
                nativeExpressAD = new NativeExpressAD(context, adSize, adParams.getPositionId(),
                        nativeListener, out_tkn);
            } else {
                nativeExpressAD = new NativeExpressAD(context, adSize, adParams.getPositionId(),
                        nativeListener);
            }
            // Videos start muted and the user can control them. The autoplay policy comes from
            // adParams.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setEnableUserControl(true).
                    setAutoPlayPolicy(adParams.getVideoPolicy()).
                    setAutoPlayMuted(true);
            nativeExpressAD.setVideoOption(builder.build());
            // One ad is requested, and the result comes later through nativeListener.
            nativeExpressAD.loadAD(1);
            // The request is reported right after loadAD is called, before any callback arrives.
            ReportUtil.reportRequest(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[0], 20), 1, 0,
                1,
                BaseParser.AdSourceType.GDT, 1, isBidding);
        } else {
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(BaseParser.AdSourceType.GDT)
                    .setErrorCode(402116)
                    .setErrorMsg(StringDecoder2.decode(new byte[0], 226)).setSuccess(false));
        }
    }

    @Override
    public void initExpressView() {
        if (nativeExpressView != null) {
            // expressView is built only after an ad has loaded. If nativeExpressView is null,
            // expressView is left as it was.
            expressView = new ExpressVideoView(context, nativeExpressView, reportParams.positionId, reportParams.requestId, reportParams.token, this);
        }
    }

    @Override
    public void loadBiddingAd(AdItem2 model, long startTime) {
        // Bidding needs bid info, because its token is what loadAd passes to the SDK.
        if (model != null && model.getBidInfo() != null) {
            try {
                // isBidding and adItem are set before loadAd so that its reports and the later
                // callbacks see them. An exception from getToken or loadAd becomes a failure with
                // code 402116.
                isBidding = true;
                adItem = model;
                loadAd(model.getBidInfo().getToken());
            } catch (Exception e) {
                notifyLoadResult(new ErrorInfoBuilder()
                        .setErrorMsg(StringDecoder2.decode(new byte[0], 215))
                        .setErrorCode(402116)
                        .setSuccess(false)
                        .setAdSource(BaseParser.AdSourceType.GDT));
            }

        } else {
            notifyLoadResult(new ErrorInfoBuilder()
                    .setErrorMsg(StringDecoder2.decode(new byte[0], 172))
                    .setErrorCode(402116)
                    .setSuccess(false)
                    .setAdSource(BaseParser.AdSourceType.GDT));
        }
    }

    @Override
    public int getPrice() {
        if (!isBidding){
            // -3002 is returned when no bidding load set isBidding. Otherwise the base class gives
            // the price.
            return -3002;
        }
        return super.getPrice();
    }
}
