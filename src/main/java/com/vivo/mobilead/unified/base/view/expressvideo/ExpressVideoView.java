/*
 * Wraps one third-party express ad view in this view, adding it as a wrap_content child on a white
 * background, so callers handle a single type. The NativeExpressADView constructor registers
 * videoListener, which forwards start, pause, completion and error events to the inherited
 * mediaListener and files a report when playback starts. The TTNativeExpressAd constructor only
 * attaches that ad's view and registers no media callbacks. destroy releases whichever ad was
 * supplied.
 */
package com.vivo.mobilead.unified.base.view.expressvideo;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * 视频模板样式视图
 */
public class ExpressVideoView extends VivoNativeExpressView {

    /**
     * Set only by the first constructor and null for a TTNativeExpressAd-backed view, which is why
     * destroy null-checks both ad fields.
     */
    private NativeExpressADView expressView;
    private TTNativeExpressAd ttAd;
    /**
     * This and the next two ids are kept only to be passed into the video start report.
     */
    private String adPositionId;
    private String sourceId;
    private String sourceTag;
    /**
     * True exactly when a non-null IBidding reached the constructor; it becomes the last report
     * argument.
     */
    private boolean biddingFlag;
    /**
     * Four callbacks do work; the rest are intentionally empty. This listener is attached only in
     * the first constructor.
     */
    private NativeExpressMediaListener videoListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
 
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            // mediaListener may be unset; the report below still runs in that case.
            if(mediaListener != null ) {
                mediaListener.onVideoStart();
            }

            /**
             * 视频开始上报
             */
            String ad_style = String.valueOf(BaseParser.AdSourceType.GDT);
            String uuid = adPositionId;
            String sourceAppend = sourceId;
            String ad_token = sourceTag;
            String event_id = StringDecoder.decode(new byte[]{-60}, 240);
            boolean bidding = biddingFlag;
            // Besides the captured ids, the report carries the GDT source type constant and the
            // fixed value 1.
            ReportUtil.report(event_id,ad_style,uuid,sourceAppend,ad_token,1, bidding);
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            if(mediaListener != null ) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            if(mediaListener != null ) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            if(mediaListener != null ) {
                // The VivoAdError is built only when someone is listening; code -1 with an empty
                // message stands in when the SDK passes a null AdError.
                VivoAdError error = new VivoAdError(-1,"");

                if(adError != null ) {
                    error = new VivoAdError(adError.getErrorCode(),adError.getErrorMsg());
                }

                mediaListener.onVideoError(error);
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    public ExpressVideoView(Context context, NativeExpressADView view ,String adPositionId,String sourceId,String sourceTag,IBidding bidding) {
        super(context,null,bidding);
        this.expressView = view;
        this.adPositionId = adPositionId;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;

        // Same result as the one-line assignment in the second constructor.
        if(bidding != null ) {
            biddingFlag = true;
        } else {
            biddingFlag = false;
        }

        if(view != null ) {
            setBackgroundColor(Color.WHITE);
            this.addView(view,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            // The listener is registered before preloadVideo, so no playback event fires before
            // videoListener is in place.
            view.setMediaListener(videoListener);

            // 网络类型为 100 时预加载
            if(NetUtils.getNetworkType(context) == 100 ) {
                view.preloadVideo();
            }
        }
    }

    /** Hosts a Pangle express ad. */
    public ExpressVideoView(Context context, TTNativeExpressAd ad, String adPositionId, String sourceId, String sourceTag, IBidding bidding) {
        super(context, null, bidding);
        this.ttAd = ad;
        this.adPositionId = adPositionId;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        biddingFlag = bidding != null;
        // Nothing is attached when the ad or its view is null. No listener is set and nothing is
        // preloaded, so this path sends no start report.
        if (ad != null && ad.getExpressAdView() != null) {
            setBackgroundColor(Color.WHITE);
            addView(ad.getExpressAdView(), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        if(expressView != null ) {
            expressView.destroy();
        }
        if (ttAd != null) {
            ttAd.destroy();
        }
    }
}
