/*
 * Loads one native express ad through the TT ad SDK, renders it, and turns the SDK's callbacks
 * into this SDK's listener calls and reports. load() starts a plain request and loadBiddingAd()
 * starts a bidding one with the bid token; both go through loadExpressAd, which checks state,
 * builds an AdSlot and requests one ad. The delivered ad gets the interaction listener and the
 * dislike callback and is then rendered. The render outcome, not the delivery, decides whether
 * notifyLoadResult reports success. The fields isBidding, adItem, ttAd and reportParams are shared
 * by every callback and tag each report.
 */
package com.vivo.mobilead.unified.express;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoADConstants.AdModel;
import com.vivo.mobilead.parser.BaseParser.AdSourceType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.MessageTable;
import com.vivo.mobilead.unified.base.view.expressvideo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.ExpressAdBase;
import com.vivo.mobilead.util.ErrorInfoBuilder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportParams;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SdkHelper;

import java.util.List;

public class ToutiaoExpressAdLoader extends ExpressAdBase {
    /**
     * Set only when the SDK delivers an ad, so it stays null until then; initExpressView passes
     * whatever it holds at call time.
     */
    private TTNativeExpressAd ttAd;

    /**
     * Attached to the delivered ad in onNativeExpressAdLoad. Each callback checks adListener and
     * expressView for null before forwarding, because expressView is only built by
     * initExpressView.
     */
    private TTNativeExpressAd.AdInteractionListener ttListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (adListener != null && expressView != null) {
                adListener.onAdClick(expressView);
            }
            // The click is reported and logged even when nothing was forwarded to adListener.
            ReportUtil.reportClick(StringDecoder2.decode(new byte[]{}, 185),
                    String.valueOf(AdSourceType.TT), reportParams.token, reportParams.requestId, reportParams.positionId, 0,false,isBidding);
            ReportUtil.reportAdEvent(ToutiaoExpressAdLoader.this.adItem, AdModel.CLICK,null);
        }

        @Override
        public void onAdDismiss() {
            if (adListener != null && expressView != null) {
                adListener.onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (adListener != null && expressView != null) {
                adListener.onAdShow(expressView);
            }
            long now = System.currentTimeMillis();
            // Time from loadStartTime to the show, in milliseconds. For example, a start of 1000
            // and a show at 4500 report 3500.
            long duration = now - loadStartTime;
            ReportUtil.reportShow(StringDecoder2.decode(new byte[]{}, 255),
                    String.valueOf(AdSourceType.TT), reportParams.token, reportParams.requestId, reportParams.positionId, duration, 0,isBidding);
            ReportUtil.reportAdEvent(ToutiaoExpressAdLoader.this.adItem, AdModel.SHOW,null);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // A render failure ends the load as a failure, because success is only announced once
            // rendering finishes. The SDK's code is mapped through MessageTable.parseCodeId.
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorCode(MessageTable.parseCodeId(i)).setErrorMsg(s).setSuccess(false));
            if (ttAd != null) {
                ttAd.destroy();
            }
            ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[]{}, 251),
                    reportParams.token, 0, 1, 2, i, s, AdSourceType.TT,isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // This is the only place where this loader reports a successful load.
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setSuccess(true));
            ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[]{}, 24),
                    reportParams.token, 0, 1, 1, -10000, "", AdSourceType.TT,isBidding);
        }
    };

    public ToutiaoExpressAdLoader(Context context, AdParams params) {
        super(context, params);

    }

    @Override
    public int getPrice() {
        // Only a loader started through loadBiddingAd asks the base class for a price. Plain loads
        // return the fixed value.
        if (!isBidding) {
            return -3001;
        } else {
            return super.getPrice();
        }

    }

    @Override
    public void initExpressView() {
        // Wraps the current ttAd together with the report identifiers, and passes this loader to
        // the view.
        expressView = new ExpressVideoView(context, ttAd,
                reportParams.positionId, reportParams.requestId, reportParams.token,
                ToutiaoExpressAdLoader.this);
    }

    @Override
    public void loadBiddingAd(AdItem2 adItem, long currentTimestamp) {
        // A missing item or missing bid info fails at once, without sending any request.
        if (adItem == null || adItem.getBidInfo() == null) {
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorMsg(StringDecoder.decode(new byte[]{}, 16)).setErrorCode(402114).setSuccess(false));
            return;
        }

        try {
            // Set before loading so the request report and every later callback carry the bidding
            // flag. Nothing in this class sets it back to false.
            isBidding = true;
            this.adItem = adItem;
            this.loadExpressAd(adItem.getBidInfo().getToken());
        } catch (Exception ex) {
            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorMsg(StringDecoder.decode(new byte[]{}, 1)).setErrorCode(402114).setSuccess(false));
        }
    }

    @Override
    public void load() {
        // A null bid makes loadExpressAd skip withBid, so the request is an ordinary one.
        this.loadExpressAd(null);
    }

    public void loadExpressAd(String bid) {
        // The SDK must be initialized and a context and position id must exist. Otherwise the load
        // fails without a request or a request report.
        if (!SdkHelper.isInitialized()
                || context == null
                || this.adParams == null || TextUtils.isEmpty(this.adParams.getPositionId())) {

            notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorCode(402114).setErrorMsg(StringDecoder.decode(new byte[]{}, 192)).setSuccess(false));
            return;
        }

        int videoPolicy = adParams.getVideoPolicy();
        boolean isAutoPlay = false;
        // Policy 0 auto-plays only on network type 100, policy 1 always auto-plays
        if (videoPolicy == 0) {
            if (NetUtils.getNetworkType(this.context) == 100) {
                isAutoPlay = true;
            }
        } else if (videoPolicy == 1) {
            isAutoPlay = true;
        }
        // Exactly one ad is requested, which matches the use of only the first list entry later.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        // A width of zero or less leaves the accepted size unset. A positive width is sent with a
        // height of 0.
        int width = this.getExpressWidth(context, adParams.getNativeExpressWidth());
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }
        SdkHelper.getTTAdManager().createAdNative(context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK error codes are mapped before being passed on. The raw code goes into the
                // report.
                ToutiaoExpressAdLoader.this.notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorCode(MessageTable.parseCodeId(code)).setErrorMsg(message).setSuccess(false));
                ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder2.decode(new byte[]{}, 77),
                        reportParams.token, 0, 1, 2, code, message, AdSourceType.TT,isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, an empty list or a null first entry all count as a failure with the
                // loader's own error code.
                if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                    notifyLoadResult(new ErrorInfoBuilder().setAdSource(AdSourceType.TT).setErrorCode(402114).setErrorMsg(StringDecoder2.decode(new byte[]{}, 211)).setSuccess(false));
                    ReportUtil.reportLoadResult(reportParams.positionId, reportParams.requestId, StringDecoder.decode(new byte[]{}, 37),
                            reportParams.token, 0, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 79), AdSourceType.TT,isBidding);
                } else {
                    TTNativeExpressAd ad = ads.get(0);
                    ToutiaoExpressAdLoader.this.ttAd = ad;
                    ToutiaoExpressAdLoader.this.ttAd.setExpressInteractionListener(ToutiaoExpressAdLoader.this.ttListener);
                    ToutiaoExpressAdLoader.this.bindDislikeCallback(ad);
                    // Rendering ends in onRenderSuccess or onRenderFail, which complete the load.
                    ad.render();
                }
            }
        });
        ReportParams reportParams = this.reportParams;
        // The request report is sent after the load has been started, whatever the load's outcome.
        ReportUtil.reportRequest(reportParams.positionId, reportParams.requestId, StringDecoder.decode(new byte[]{}, 99), 1, 0, 1, AdSourceType.TT, 1,isBidding);
    }

    /**
     * The dislike callback is only bound when the context is an Activity. With any other context,
     * a dislike selection causes no close callback.
     */
    private void bindDislikeCallback(TTNativeExpressAd ttNativeExpressAd) {
        if (ttNativeExpressAd != null && context != null) {
            if (context instanceof Activity) {
                ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // Choosing a dislike reason is forwarded as a close. Cancel and show are
                        // ignored.
                        if (adListener != null) {
                            adListener.onAdClose(expressView);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
        }
    }
}
