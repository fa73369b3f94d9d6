/*
 * Hosts a reward video ad and drives it from binding to close. setAdData stores the ad, picks the
 * dialog host, reads playback settings from AdDetail and calls bindAdParams. bindAdParams finds
 * named virtual views in the container, configures the Lottie video view, registers this view for
 * VAF events and attaches playerCallback. Progress callbacks grant the reward, update the
 * countdown, reveal skip views and watch for stalls; completion or a stall hands over to
 * playVideoWith, which shows end content, jumps or closes. Clicks from events, dialogs and
 * ClickHandler all go through AdDownloader and the ReportUtil/AdEventLogger reports, and dialogs
 * pause playback through onDialogShow and resume it through onDialogDismiss.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.DislikeDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdTextItem;
import com.vivo.ad.view.AdGuideView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoADConstants;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.player.PlayerCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.MessageTable;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.vaf.lottie.LottieAdView;
import com.vivo.mobilead.unified.base.lottie.LottieNativeView;
import com.vivo.mobilead.unified.base.lottie.NativeFrameImage;
import com.vivo.mobilead.unified.base.lottie.NativeTextView;
import com.vivo.mobilead.unified.base.vaf.lottie.RatingView;
import com.vivo.mobilead.unified.base.vafutil.VafStyleHelper;
import com.vivo.mobilead.unified.base.view.AdCountdownView;
import com.vivo.mobilead.unified.base.view.AdDefaultDialog;
import com.vivo.mobilead.unified.base.view.InfoToast;
import com.vivo.mobilead.unified.base.view.light.AdComponentController;
import com.vivo.mobilead.unified.base.view.light.WebCallback;
import com.vivo.mobilead.unified.base.view.popup.AdDialogHost;
import com.vivo.mobilead.unified.base.view.popup.item.DialogItem;
import com.vivo.mobilead.unified.base.view.popup.listener.DialogActionListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDownloader;
import com.vivo.mobilead.util.AdEventLogger;
import com.vivo.mobilead.util.AdImageUtil;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdTimer;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Receives virtual-view events through process once bindAdParams registers it with the event
 * manager, and receives clicks through the ClickHandler methods once controlView is given this as
 * its click handler.
 */
public class RewardVideoView extends BaseEndView implements IEventProcessor, ClickHandler {

    /**
     * Set by setAdData; most methods dereference it without a null check, so setAdData has to run
     * before playback, click or close paths.
     */
    public AdItem2 adModel;
    public String sourceParam;
    public String adId;
    public int reqType;
    public BackUrlInfo backUrlInfo;
    /**
     * Last duration and position from onProgress; after releaseVideoView nulls videoView,
     * onPlayComplete, jumpToAdPage and the timer task read these instead.
     */
    public long videoDuration;
    public long currentPosition;

    // 是否开启静音
    public boolean muted;

    /**
     * Result of AdDownloader.download from handleAdClick, copied into every later click report
     * made by process, reportClick and reportAdAction.
     */
    public int clickResult;

    // 是否正在展示 dialog
    public boolean dialogShowing;
    // 是否需要继续播放
    private boolean needResume;

    /**
     * From AdTypeUtil.isDownloadable in setAdData; selects showEndPage rather than jumpToAdPage,
     * makes toggleVideo resume instead of close, and loops the media view.
     */
    private boolean isDownloadAd;

    // 停止播放的标识
    private boolean stopped;

    // 焦点状态
    private boolean windowFocused;

    /**
     * True when DeepLinkUtil.getValue(adType, 3) returns 1; handleClose then closes directly once
     * rewarded and shows the popup otherwise.
     */
    public boolean useEndCard;
    private AdGuideView dialog;

    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;

    public MediaListener mediaListener;

    private int styleType;
    /**
     * Flipped to true by onProgress, onVideoStart, onPlayComplete or grantRewardOnce, each
     * checking it first so onRewardVerify fires at most once from those paths; no shown code
     * resets it.
     */
    public volatile boolean rewardVerified;
    private boolean playEnded;
    public boolean waitingDialog;
    /**
     * Defaults stay in effect only when the ad has no AdDetail; setAdData otherwise overwrites all
     * three, and checkInterval must be non-zero because onProgress uses it as a modulus.
     */
    private int skipPercent = 80;
    private int checkInterval = 5;
    private int rewardSeconds = 30;
    /**
     * Stall detection state: progressTicks counts onProgress calls and lastProgress holds the
     * position seen at the previous check.
     */
    private int progressTicks;
    private long lastProgress;
    /**
     * Becomes true once progress passes skipPercent or on a player error; handleClose then shows
     * the popup instead of ending playback.
     */
    private boolean autoHide;
    /**
     * Read as seconds: showEndPage multiplies it by 1000 before posting the delayed click-text
     * switch.
     */
    private long delayMillis;
    private int skipSeconds;
    /**
     * Guards the PLAY_START log so it is sent only on the first onVideoStart.
     */
    private boolean clickedLink;
    /**
     * Records the immediate flag of the last showEndPage call; toggleVideo closes when it is true.
     */
    private boolean adPaused;
    /**
     * Both set by the media view's WebCallback; showEndPage uses them to choose the first
     * click-text mode.
     */
    private boolean pendingStart;
    private boolean pageReady;
    /**
     * Set when PLAY_END is logged; jumpToAdPage and onCloseAd also read it to choose their extra
     * string.
     */
    public boolean reportedComplete;
    private boolean showProgress = true;
    /**
     * Set only by onError in this code; it blocks onResume and makes handleClose take the popup
     * branch.
     */
    private boolean pausedByUser;
    /**
     * Set by playVideoWith; showTip does nothing afterwards.
     */
    private boolean endPageShown;
    /**
     * Timestamp of the exposure; also the key passed to AdTimer schedule, cancel and remove, so
     * all three must see the same value.
     */
    public long startTime;

    /**
     * From the ad's ext info in bindActionUrl; empty when there is none, and sent with the stop
     * report.
     */
    private String actionUrl;
    /**
     * Animation path of controlView, passed on with click reports.
     */
    private String reportId;
    /**
     * Chooses when the exposure is reported: 0 makes the timer task call reportExposure, 1 makes
     * it call refreshPlayState, 2 triggers refreshPlayState in onVideoStart, and 3 triggers it on
     * the first pre-draw.
     */
    private int playState;
    /**
     * Play position saved by onError; onResume seeks back to it after a network loss.
     */
    private long resumePosition;

    private InfoToast toastView;

    public NativeTextView infoView;

    // 定时器
    private ScheduledExecutorService progressExecutor;
    private boolean isPortrait;
    /**
     * Gates process: until it is true, events are consumed without action. setAdData clears it;
     * onVideoReady, onError and the delayed task after near-end progress set it.
     */
    private boolean actionEnabled;
    // 当前广告是否执行禁音功能
    private boolean toggleEnabled = true;

    public LottieAdView videoView;

    private Context context;
    public ViewBase endCardView;
    private NativeImage iconImage;
    private NativeText titleText;
    public NativeFrameImage imageGroup;
    private AdDialogHost<AdItem2> dialogHost;
    private NativeText countdownText;
    private NativeText closeText;
    private NativeLine dividerLine;
    private NativeImage logoImage;
    public AdComponentController mediaView;
    public LottieNativeView controlView;

    /**
     * Posts the delayed click-text switch in showEndPage onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the root view and VAF context in bindAdParams and is released in onDestroy.
     */
    private AdContainer adContainer;

    /**
     * Passed to AdDownloader with every click. onInterceptDownload returns true when this view
     * takes over: downloadable ads show the end page with the video paused, and link ads jump to
     * the ad page. Other ads return false.
     */
    private AdDownloader.DownloadListener clickListener = new AdDownloader.DownloadListener() {
        @Override
        public boolean onInterceptDownload(AdItem2 adModel) {
            if (isDownloadAd) {
                showEndPage(false, 1);
                return true;
            }
            if (adModel.isLinkAd()) {
                playEnded = true;
                jumpToAdPage(false, 1);
                return true;
            }

            AdAppInfo appInfo = adModel.getAppInfo();

            if (isDownloadAd && appInfo != null && appInfo.getLinkType() == 1) {
                showEndPage(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getLinkType() == 1 && adModel.isLinkAd()
                    && !DeepLinkUtil.canOpen(context, appInfo.getDeepLink())) {
                playEnded = true;
                jumpToAdPage(false, 1);
                return true;
            }
            return false;
        }

        // After a download completes, downloadable ads show the end page and all others jump to
        // the ad page without releasing the video first.
        @Override
        public void onDownloadComplete(AdItem2 adModel) {
            if (isDownloadAd) {
                showEndPage(false, 1);
            } else {
                jumpToAdPage(false, 1);
            }
        }
    };

    /**
     * Shared by the popup dialog host and the DislikeDialog, so showing either pauses playback
     * through onDialogShow.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    /**
     * Counterpart of showListener: dismissing a dialog clears dialogShowing and resumes through
     * onDialogDismiss.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    /**
     * Same pause and resume pairing for AdGuideView, which reports through its own listener type.
     */
    private AdGuideView.PermissionDialogListener dialogCallback = new AdGuideView.PermissionDialogListener() {
        @Override
        public void onShow() {
            onDialogShow();
        }

        @Override
        public void dismiss() {
            onDialogDismiss();
        }
    };
    /**
     * Screen coordinates of the latest touch, written by dispatchTouchEvent and used by downloadAd
     * as the click's raw position.
     */
    private int touchRawX;
    private int touchRawY;

    /**
     * Style 45 marks the portrait mode that enables the media view and its portrait click
     * reporting; the default dialog host made here may be replaced in setAdData.
     */
    public RewardVideoView(Context context, AdContainer adContainer, int styleType) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        this.styleType = styleType;
        this.isPortrait = styleType == 45;
        toastView = new InfoToast(context);
        dialogHost = new AdDefaultDialog(context);
        mediaView = new AdComponentController(context);
    }

    /**
     * Cleared on bind and near the end of the video so process ignores taps until re-enabled.
     */
    private void resetActionFlag() {
        actionEnabled = false;
    }

    @Override
    public void onClickAction() {
        showTip();
    }

    /**
     * Returns early once the end page is shown or when there is no context; otherwise shows one of
     * two messages, chosen by whether the close text or the media click text is visible.
     */
    public void showTip() {
        if (endPageShown) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        boolean isShowing = isTipVisible();

        String tipText = isShowing
                ? StringDecoder.decode(new byte[]{}, 151)
                : StringDecoder.decode(new byte[]{}, 143);

        showAtMessage(tipText);
    }

    /**
     * Leaves only the close text visible, with countdown and divider set to 2; each view is
     * written only when its value differs.
     */
    public void showEndView() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (closeText != null && closeText.getVisibility() != 1) {
            closeText.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    /**
     * Reinstalls the action listener on each show. Codes 501 and 504 close through closeVideo, 502
     * resumes, 503 routes to onEndCardClick and 505 to onCardActionClick with the dialog item's
     * coordinates; other codes are ignored.
     */
    public void showPopup() {
        dialogHost.setListener(new DialogActionListener() {
            @Override
            public void _onAction(int action, DialogItem dialogItem, AdEventTypes.AdClickMode clickZone) {
                AdItem2 item = adModel;
                switch (action) {
                    case 501:
                        RewardVideoView.this.closeVideo();
                        break;
                    case 502:
                        RewardVideoView.this.onResume();
                        break;
                    case 503:
                        if (item != null && dialogItem != null) {
                            RewardVideoView.this.onEndCardClick(dialogItem.getX(), dialogItem.getY(), action, adModel, clickZone);
                        }
                        break;
                    case 504:
                        if (item != null) {
                            RewardVideoView.this.onCloseRequested();
                        }
                        break;
                    case 505:
                        if (item != null) {
                            RewardVideoView.this.onCardActionClick(dialogItem.getX(), dialogItem.getY(), action, item, clickZone);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Registered before show so the show callback pauses playback and dismissal resumes it.
        dialogHost.setOnDismissListener(dismissListener);
        dialogHost.setOnShowListener(showListener);
        dialogHost.show();
    }

    /**
     * Used before the reward is earned: countdown, divider and close text are all set to 1
     * together.
     */
    public void showCountdownViews() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (closeText != null && closeText.getVisibility() != 1) {
            closeText.setVisibility(1);
        }
    }

    /**
     * Called on each onVideoStart; stopPlayback hides it again.
     */
    public void showInfoToast() {
        if (toastView == null) {
            return;
        }
        toastView.show(StringDecoder2.decode(new byte[]{}, 49));
    }

    /**
     * Records coordinates after the super call, so they belong to the event just dispatched,
     * including the one that triggers a click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean touchResult = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return touchResult;
    }

    /**
     * The pre-draw listener is added on each attach and removed on detach, so its one-shot check
     * can run again after reattaching.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Removes itself on the first pre-draw so it runs once per attach; with playState 3 this is
     * when the exposure is reported. It returns true so the frame is still drawn.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                refreshPlayState();
            }
            return true;
        }
    };

    /**
     * Consumes a resume deferred by onBufferChanged while the window lacked focus; the focus flag
     * is also read by that callback.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (windowFocused) {
            LottieAdView media = videoView;
            if (needResume && media != null) {
                media.resume();
                needResume = false;
            }
        }
    }

    /**
     * Returns false only for events missing the view base, container or view; every other event
     * returns true, including those dropped while actions are disabled.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!actionEnabled) {
            return true;
        }
        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;

        VOpenLog.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 185) + action
                + StringDecoder2.decode(new byte[]{}, 26) + eventData.mView.getVisibility()
                + StringDecoder.decode(new byte[]{}, 175) + eventData.mVB.decideFinalVisibility());

        // The first action string parses the action param JSON for a text value, fires onAdClick
        // and runs handleAdClick with BUTTON mode and the view's auto-download flag; any other
        // non-empty action only sends a click report with the stored clickResult. A JSON parse
        // failure is logged and the empty text is kept.
        String actionParamText = "";
        if (StringDecoder2.decode(new byte[]{}, 45).equals(action)) {
            boolean autoDownToast = eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionParam = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        JSONObject json = new JSONObject(actionParam);
                        actionParamText = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 155), json);
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 24), "" + e.getMessage());
                    }
                }
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }

            handleAdClick(null, new AdClickInfo().setAutoDownload(autoDownToast)
                    .setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickMode(AdEventTypes.AdClickMode.BUTTON), actionParamText, reportId, clickListener);

        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject json = new JSONObject(eventData.mVB.getActionParam());
                    actionParamText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 50), json);
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 162) + e.getMessage());
                }
            }

            AdClickInfo adClickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY)
                    .setX(x).setY(y)
                    .setClickResult(clickResult).setSourceAppend(sourceParam).setAdId(adId).setScene(1)
                    .setClickMode(AdEventTypes.AdClickMode.BUTTON);

            ReportUtil.report(adModel, adClickInfo, actionParamText, String.valueOf(BaseParser.AdSourceType.DEFAULT), "", -1, reportId);
        }

        // Opens the DislikeDialog only while logoImage has visibility 1, and returns immediately
        // so no later action checks run. A parsed position 1 maps to Gravity.CENTER, 2 to BOTTOM,
        // 3 to TOP and anything else to CENTER; the horizontal fraction defaults to 0.
        if (StringDecoder.decode(new byte[]{}, 142).equals(action)) {
            if (logoImage != null && logoImage.getVisibility() == 1) {
                boolean emptyParam = TextUtils.isEmpty(eventData.mVB.getActionParam());
                int segmentPos = Gravity.CENTER;
                float pctX = 0f;
                if (!emptyParam) {
                    try {
                        JSONObject inputData = new JSONObject(eventData.mVB.getActionParam());
                        int rawSeg = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 91), inputData);

                        int newSeg = Gravity.CENTER;
                        switch (rawSeg) {
                            case 1:
                                newSeg = Gravity.CENTER;
                                break;
                            case 2:
                                newSeg = Gravity.BOTTOM;
                                break;
                            case 3:
                                newSeg = Gravity.TOP;
                                break;
                            default:
                                break;
                        }
                        segmentPos = newSeg;
                        pctX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 177), inputData);
                    } catch (Exception e) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 153) + e.getMessage());
                    }
                }

                new DislikeDialog.Builder(context)
                        .setAdData(adModel)
                        .setSourceId(sourceParam)
                        .setOnShowListener(showListener)
                        .setOnDismissListener(dismissListener)
                        .showAt(segmentPos, pctX);
            }
            return true;
        }

        // Play and pause actions look up a named LottieAdView in the event's container instead of
        // using the videoView field; neither returns, so the mute and close checks below still
        // compare the same action.
        if (StringDecoder2.decode(new byte[]{}, 239).equals(action)) {
            ViewBase vc = eventData.mContainer.getVirtualView();
            if (vc != null) {
                ViewBase vb = vc.findViewBaseByName(StringDecoder.decode(new byte[]{}, 4));
                if (vb instanceof LottieAdView) {
                    LottieAdView media = (LottieAdView) vb;
                    media.play();
                }
            }

        } else if (StringDecoder.decode(new byte[]{}, 73).equals(action)) {
            ViewBase vc = eventData.mContainer.getVirtualView();
            if (vc != null) {
                ViewBase vb = vc.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 208));
                if (vb instanceof LottieAdView) {
                    LottieAdView media = (LottieAdView) vb;
                    media.pause();
                }
            }
        }

        // Flips the muted flag, applies it to the found video and swaps the frame image: first
        // frame when muted, second when not, matching the choice made in bindAdParams.
        if (StringDecoder2.decode(new byte[]{}, 4).equals(action)) {
            if (!toggleEnabled) return true;
            ViewBase vc = eventData.mContainer.getVirtualView();

            if (vc != null) {
                ViewBase vb = vc.findViewBaseByName(StringDecoder.decode(new byte[]{}, 139));
                if (vb instanceof LottieAdView) {
                    LottieAdView media = (LottieAdView) vb;
                    boolean newState = !muted;
                    muted = newState;
                    media.setMuted(newState);
                    ViewBase frameView = vc.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 147));
                    if (frameView instanceof NativeFrameImage) {
                        NativeFrameImage frameImg = (NativeFrameImage) frameView;
                        if (muted) {
                            frameImg.showFirstFrame();
                        } else {
                            frameImg.showSecondFrame();
                        }
                    }
                }
            }

        } else if (StringDecoder.decode(new byte[]{}, 251).equals(action)) {
            // Both guide actions report the same event; they differ only in the type passed to
            // showGuideDialog, 1 here and 0 below.
            ReportUtil.reportEvent(adModel, sourceParam);
            showGuideDialog(1);

        } else if (StringDecoder2.decode(new byte[]{}, 42).equals(action)) {
            ReportUtil.reportEvent(adModel, sourceParam);
            showGuideDialog(0);

        } else if (StringDecoder.decode(new byte[]{}, 108).equals(action)) {
            // Close and toggle actions log a warning and hand off to handleClose and toggleVideo.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 9));
            onCloseClicked();

        } else if (StringDecoder.decode(new byte[]{}, 85).equals(action)) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 81));
            toggleVideo();
        }
        return true;
    }

    /**
     * Returns true only when this call granted the reward and a listener was present; showEndView
     * still runs when no listener is set.
     */
    private boolean grantRewardOnce() {
        boolean granted = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                granted = true;
            }
            showEndView();
        }
        return granted;
    }

    /**
     * The tip counts as visible when the close text has visibility 1, or failing that when the
     * media view reports its click text visible.
     */
    private boolean isTipVisible() {
        boolean tip;
        if (closeText != null && closeText.getVisibility() == 1) {
            tip = true;
        } else {
            tip = mediaView.isClickTextVisible();
        }
        return tip;
    }

    /**
     * Four cases: with the end card, a rewarded user closes and an unrewarded one gets the popup
     * over a paused video; without it, a rewarded user ends playback into playVideoWith, and an
     * unrewarded one gets the popup if autoHide or pausedByUser is set, else also ends playback.
     */
    private void handleClose() {
        if (useEndCard) {
            if (rewardVerified) {
                closeVideo();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }

                showPopup();
            }
        } else {
            if (rewardVerified) {
                stopPlayback();
                playVideoWith(adModel);
            } else {
                if (autoHide || pausedByUser) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                    showPopup();
                } else {
                    stopPlayback();
                    playVideoWith(adModel);
                }
            }
        }
    }

    /**
     * Stamps one timestamp into the view tag, the ad's show and start times and startTime, then
     * reports the show with the current playState and logs an exposure with the view's four
     * position values. It can run from the pre-draw listener, onVideoStart or the timer task,
     * depending on playState.
     */
    private void refreshPlayState() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdShow();
        }
        startTime = System.currentTimeMillis();
        setTag(538120228, startTime);
        adModel.setShowTime(startTime);
        adModel.setStartTime(startTime);
        ReportUtil.reportEvent(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT), 1, reportId, playState);
        int[] viewPosition = IdUtil.getViewPosition(this);
        AdEventLogger.report(adModel, VivoADConstants.AdModel.EXPOSURE,
                viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3],
                sourceParam);
        NativeBridge.onAdShown();
    }

    /**
     * Sends the first report at once in both branches. With an end-card time configured, the
     * second report and the exposure log are scheduled under startTime with a delay 100 ms
     * shorter, clamped at 0: 1500 gives 1400 and 50 gives 0.
     */
    private void reportExposure() {
        AdDetail adDetail = adModel.getAdDetail();

        ReportUtil.report(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT), 1, reportId);

        // 配置了延迟时间时，延迟上报曝光
        if (adDetail != null && adDetail.getEndCardTime() != 0) {
            long delayMs = adDetail.getEndCardTime();
            if (delayMs != 0) {
                delayMs = delayMs - 100L;
                if (delayMs <= 0) {
                    delayMs = 0L;
                }
            }
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adModel.setShowTime(startTime);
            adModel.setStartTime(startTime);
            // The countdown dialog host gets the same start time as the scheduled report.
            if (dialogHost instanceof AdCountdownView) {
                AdCountdownView cd = (AdCountdownView) dialogHost;
                cd.setStartTime(startTime);
            }
            AdTimer.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtil.report(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT), 1, reportId, -1);

                    int[] viewPosition = IdUtil.getViewPosition(RewardVideoView.this);
                    AdEventLogger.report(adModel, VivoADConstants.AdModel.EXPOSURE,
                            viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3],
                            sourceParam);
                }
            }, delayMs, adModel);
        } else {
            ReportUtil.report(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT), 1, reportId, -1);
            int[] viewPosition = IdUtil.getViewPosition(RewardVideoView.this);
            AdEventLogger.report(adModel, VivoADConstants.AdModel.EXPOSURE,
                    viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3],
                    sourceParam);
        }
    }

    /**
     * Grants the reward if not yet granted, reports progress and duration, logs PLAY_END only
     * once, then stops the player and moves to the end content through playVideoWith.
     */
    public void onPlayComplete() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            showEndView();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        // When videoView was released, the values stored by the last onProgress are used.
        int currentPosition = videoView == null ? (int) this.currentPosition : videoView.getCurrentPosition();
        int duration = videoView == null ? (int) videoDuration : videoView.getDuration();

        ReportUtil.reportEvent(adModel, currentPosition, duration, 1, sourceParam, adId);
        if (!reportedComplete) {
            reportedComplete = true;
            AdEventLogger.report(adModel, VivoADConstants.AdModel.PLAY_END, sourceParam);
        }
        stopPlayback();

        playVideoWith(adModel);
    }

    /**
     * Attached to the video view in bindActionUrl. Its reported flag makes the near-end re-enable
     * task post only once for the life of this callback.
     */
    public PlayerCallback playerCallback = new PlayerCallback() {
        public boolean reported = false;
        public Runnable enableActionTask = new Runnable() {
            @Override
            public void run() {
                setActionEnabled();
            }
        };

        @Override
        public void onVideoReady() {
            updateSkipSeconds();
            updateCountdownText(skipSeconds, 0L);
            setActionEnabled();
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            RewardVideoView.this.currentPosition = currentPosition;
            RewardVideoView.this.videoDuration = duration;

            // Within 500 ms of the end, taps are disabled and re-enabled 500 ms later; with
            // duration 30000 and position 29600 the gap is 400, so this fires.
            if (duration - currentPosition <= 500L) {
                // 临近结束时暂时禁止点击
                resetActionFlag();
                if (!reported) {
                    reported = true;
                    postDelayed(enableActionTask, 500L);
                }
            }

            // Every checkInterval-th tick compares the position with the one at the previous
            // check. With interval 5, ticks 5, 10 and so on check, and since lastProgress starts
            // at 0 the position must reach 1000 ms by tick 5. A gap under 1000 ms is treated as a
            // stall: playback stops, error 40221 goes out and the end content is shown.
            progressTicks++;
            if (progressTicks % checkInterval == 0) {
                // 进度长时间未变化，视为播放失败，中断
                if (Math.abs(lastProgress - currentPosition) < 1000L) {
                    stopPlayback();

                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221, StringDecoder2.decode(new byte[]{}, 46)));
                    }
                    if (videoView != null) {
                        videoView.hide();
                    }
                    playVideoWith(adModel);
                    // Returning here skips the reward, countdown and skip checks for the stalled
                    // tick.
                    return;
                }
                lastProgress = currentPosition;

            }

            // Whole seconds played against rewardSeconds: with 30, position 29999 gives 29 and
            // waits, 30000 gives 30 and grants.
            if (!rewardVerified && currentPosition / 1000L >= rewardSeconds) {
                rewardVerified = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showEndView();
            }

            // Shows skipSeconds minus whole seconds played, e.g. skip 15 at position 4200 shows
            // 11; it stops updating once rewarded.
            if (!rewardVerified) {
                long playSeconds = currentPosition / 1000L;
                updateCountdownText(skipSeconds, playSeconds);
            }

            // Reveals the skip views once (position + 1000) / duration exceeds skipPercent / 100.
            // With duration 20000 and 80, position 15100 gives 0.805. A zero duration gives an
            // infinite ratio and reveals them at once; autoHide keeps this to one reveal.
            if (!RewardVideoView.this.autoHide) {
                float playedRatio = (float) (currentPosition + 1000L) / (float) duration;
                float skipRatio = skipPercent / 100f;
                if (playedRatio > skipRatio) {
                    RewardVideoView.this.autoHide = true;

                    if (rewardVerified) {
                        showEndView();
                    } else {
                        showCountdownViews();
                    }
                }
            }
        }

        @Override
        public void onVideoStop() {
            if (stopped) return;
            stopped = true;
            long playedMs = videoView == null ? 0L : videoView.getPlayedTime();
            ReportUtil.report(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT), playedMs, actionUrl);
        }

        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.start();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (playState == 0) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }
            if (!rewardVerified && rewardSeconds == 0) {
                rewardVerified = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showEndView();
            }
            ReportUtil.reportProgress(adModel, sourceParam, adId, String.valueOf(BaseParser.AdSourceType.DEFAULT));

            if (!clickedLink) {
                clickedLink = true;
                AdEventLogger.report(adModel, VivoADConstants.AdModel.PLAY_START, sourceParam);
            }
            if (playState == 2) {
                refreshPlayState();
            }

            showInfoToast();

            startTimerTask();
        }

        @Override
        public void onBufferChanged(int percent) {
            if (videoView == null || percent == 0) {
                return;
            }
            if (windowFocused) {
                videoView.resume();
            } else {
                needResume = true;
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            onPlayComplete();

        }

        @Override
        public void onError(int level, int code, String message) {
            autoHide = true;
            pausedByUser = true;
            setActionEnabled();
            showEndView();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(MessageTable.parseLevelId(level), message));
            }

            if (videoView != null) {
                resumePosition = videoView.getPlayPosition();
            }

            if (NetUtils.isNetworkUnavailable(getContext())) {
                needResume = true;
            }
            ReportUtil.report(adModel, 1, sourceParam, adId);
        }

    };

    /**
     * Polls every 100 ms on its own thread until the position is above 0, then reports the
     * exposure for playState 0 or 1 and shuts down its own executor. These reports therefore run
     * off the main thread.
     */
    private void startTimerTask() {
        final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
        progressExecutor = executor;
        executor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int currentPosition = videoView == null ? (int) RewardVideoView.this.currentPosition : videoView.getCurrentPosition();
                if (currentPosition <= 0) {
                    return;
                }
                if (playState == 0) {
                    reportExposure();
                }
                if (playState == 1) {
                    refreshPlayState();
                }
                executor.shutdown();
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Normal close path; onCloseAd(false) sends the non-back close report.
     */
    private void closeVideo() {
        onCloseAd(false);
    }

    /**
     * dialogShowing stops onResume from restarting playback while a dialog is open.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onPause();
    }

    public void onDialogDismiss() {
        dialogShowing = false;
        onResume();
    }

    public void onCloseClicked() {
        handleClose();
    }


    public void onCloseRequested() {
        closeVideo();
    }

    /**
     * When the last showEndPage was immediate, this closes as a back close. Otherwise downloadable
     * ads resume the control view and video, show the end card and hide the media content, and
     * other ads close. Exceptions are logged and swallowed.
     */
    public void toggleVideo() {
        try {
            if (adPaused) {
                if (controlView != null) {
                    controlView.stop();
                }

                onCloseAd(true);
                ReportUtil.reportClose(adModel, sourceParam);
            } else {
                if (isDownloadAd) {
                    if (controlView != null) {
                        controlView.resume();
                    }
                    if (videoView != null) {
                        videoView.continuePlay();
                    }
                    showEndCard();
                    mediaView.hideContent();
                } else {
                    if (controlView != null) {
                        controlView.stop();
                    }
                    onCloseAd(true);
                    ReportUtil.reportClose(adModel, sourceParam);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 244) + e.getMessage());
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Releases the player but keeps the reference, unlike releaseVideoView, and shuts down the
     * exposure poller; a failure while shutting down is ignored.
     */
    public void stopPlayback() {
        toggleEnabled = true;
        hideInfoToast();
        if (videoView != null) {
            videoView.release();
        }
        try {
            if (progressExecutor != null) {
                progressExecutor.shutdown();
            }
        } catch (Exception e) {
            // 忽略关闭定时器时的异常
        }
    }

    /**
     * Clearing the reference makes later position reads fall back to the stored fields and makes
     * the video calls elsewhere no-ops.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.release();
            videoView.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Also mutes the media view; onResume restores the stored muted state only on its
     * media-content branch.
     */
    @Override
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        mediaView.pauseMedia();
        mediaView.setMediaMuted(true);
    }

    /**
     * After a network error the video is released and seeked back to resumePosition before
     * continuing. Then either the media view content plays again or the video continues.
     */
    @Override
    public void onResume() {
        // 判断是否正在显示 Popup Dialog
        if (dialogShowing || pausedByUser) {
            return;
        }

        LottieAdView media = videoView;
        if (needResume && media != null) {
            needResume = false;
            media.release();
            media.seekTo(resumePosition);
        }

        if (mediaView.isContentVisible()) {
            mediaView.playMedia();
            mediaView.setMediaMuted(muted);
        } else {
            if (media != null) {
                media.continuePlay();
            }
        }
    }

    @Override
    public void onDestroy() {
        double shakeCount = 0;
        double shakeThreshold = 0;
        double touchScore = 0;
        if (controlView != null) {
            shakeCount = controlView.getShakeCount();
            shakeThreshold = controlView.getShakeThreshold();
            touchScore = controlView.getTouchScore();
        }
        ReportUtil.report(adModel, sourceParam, shakeCount, shakeThreshold, touchScore);

        stopPlayback();
        AdTimer.getInstance().cancel(startTime);
        mediaView.destroyMedia();
        if (adContainer != null) {
            adContainer.release();
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * The immediate flag is stored for toggleVideo; only a non-immediate call pauses the video,
     * since the immediate call from playVideoWith follows releaseVideoView. With delayMillis 3 the
     * click text switches after 3000 ms; with 0 it switches at once.
     */
    private void showEndPage(boolean immediate, int action) {
        try {
            adPaused = immediate;
            if (!immediate) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            if (controlView != null) {
                controlView.pause();
            }
            if (mediaView == null) {
                return;
            }
            if (delayMillis > 0) {
                // The first click-text mode depends on the page state: ready and not pending uses
                // showClickText, any other state uses showClickTextVisible.
                if (!pendingStart && pageReady) {
                    mediaView.showClickText();
                } else {
                    mediaView.showClickTextVisible();
                }
                hideEndCard();
                mediaView.showVideo();
                mediaView.setMediaState(action);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaView.showClickText();
                    }
                }, delayMillis * 1000);
            } else {
                hideEndCard();
                mediaView.showVideo();
                mediaView.setMediaState(action);
                mediaView.showClickText();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 53) + e.getMessage());
        }
    }

    /**
     * The end flag is true only for a non-immediate jump after a user pause or a completed play;
     * the extra string changes when play completed without a user pause.
     */
    private void jumpToAdPage(boolean isImmediate, int videoPlayPolicy) {
        String extra = StringDecoder2.decode(new byte[]{}, 176);
        boolean showEnd = !isImmediate && (pausedByUser || reportedComplete);
        if (reportedComplete && !pausedByUser) {
            extra = StringDecoder.decode(new byte[]{}, 185);
        }
        int playProgress = videoView == null ? (int) currentPosition : videoView.getCurrentPosition();
        DeepLinkUtil.jump(context, adModel, false, false, backUrlInfo, sourceParam, -1, 1, reqType, showEnd, extra, playProgress, isImmediate, videoPlayPolicy);
    }

    /**
     * Fires onAdClose first, then sends the close report, code 7 for a normal close or 16 with an
     * extra string for a back close. It cancels the timer, stops playback and finishes the
     * Activity when the context is one.
     */
    public void onCloseAd(boolean isBackClose) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        int playProgress;
        if (videoView == null) {
            playProgress = 0;
        } else {
            playProgress = videoView.getCurrentPosition();

        }
        if (!isBackClose) {
            ReportUtil.report(adModel, sourceParam, adId, 1, playProgress, 7);
        } else {
            String extra = StringDecoder.decode(new byte[]{}, 20);
            if (reportedComplete && !pausedByUser) {
                extra = StringDecoder.decode(new byte[]{}, 18);
            }
            ReportUtil.report(adModel, sourceParam, adId, -1, playProgress, 16, extra, -1, null);
        }
        AdTimer.getInstance().cancel(startTime);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Whole seconds of the video capped by rewardSeconds: 18500 ms with 30 gives 18. It is left
     * unchanged when there is no video view.
     */
    private void updateSkipSeconds() {
        if (videoView != null) {
            skipSeconds = Math.min(videoView.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Caches the title and icon views for setIconAndTitle. When the icon bitmap is not cached, the
     * title is cut to 4 characters if DeviceInfo.isChinese, else 8, and put before the
     * description. For example, a 14-letter non-Chinese title keeps its first 8.
     */
    private void bindEndCardTitle(ViewBase body, AdItem2 adItem, Context context) {
        ViewBase vb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 187));
        if (vb != null) {
            ViewBase titleVb = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 185));
            if (titleVb instanceof NativeText) {
                titleText = (NativeText) titleVb;
            }
            ViewBase iconVb = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 12));
            if (iconVb instanceof NativeImage) {
                iconImage = (NativeImage) iconVb;
            }
        }
        String adTitle = AdInfoHelper.getTitle(adItem);
        String desc = adItem.getDescription();
        if (desc == null) {
            desc = "";
        }
        String adIconUrl = AdInfoHelper.getIconUrl(adItem);
        Bitmap iconBitmap = PageCache.getInstance().getBitmap(adIconUrl);
        if (iconBitmap == null && !TextUtils.isEmpty(adTitle)) {
            if (DeviceInfo.isChinese(adTitle)) {
                if (adTitle.length() > 4) {
                    adTitle = adTitle.substring(0, 4);
                }
            } else {
                if (adTitle.length() > 8) {
                    adTitle = adTitle.substring(0, 8);
                }
            }
            desc = adTitle + desc;
        }
        setIconAndTitle(desc, iconBitmap);

        ViewBase adLogVb = null;
        if (vb != null) {
            adLogVb = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 157));
        }
        // A logo with no source gets a bundled drawable; the cached logoImage also decides in
        // process whether the DislikeDialog may open.
        if (adLogVb instanceof NativeImage) {
            logoImage = (NativeImage) adLogVb;
            NativeImage adLogNative = (NativeImage) adLogVb;
            String url = adLogNative.getSrc();
            if (com.vivo.advv.TextUtils.isEmpty(url)) {
                Drawable logo = DrawableUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 15));
                adLogNative.setImageDrawable(logo, true);
            }
        }

        mediaView.bindTitle(desc, iconBitmap);
    }

    /**
     * adItem must not be null, since getAdId is called before the null check. The dialog host
     * becomes an AdCountdownView for template type 1 with a card style other than 1.
     */
    @Override
    public void setAdData(AdItem2 adItem, BackUrlInfo backUrlInfo, String sourceParam, int reqType, int playProgress) {
        this.adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        this.sourceParam = sourceParam;
        this.adId = adItem.getAdId();
        this.reqType = reqType;
        this.isDownloadAd = AdTypeUtil.isDownloadable(adItem);

        if (adModel != null) {
            if (adModel.getAdDetail() != null && context != null) {
                if (adModel.getAdDetail().getTemplateType() == 1 && adModel.getAdDetail().getCardStyle() != 1) {
                    dialogHost = new AdCountdownView(context, adModel.getAdDetail().getCardConfig());
                } else {
                    dialogHost = new AdDefaultDialog(context);
                }
                this.muted = adModel.getAdDetail().isMuted();
            }
            if (dialogHost != null) {
                dialogHost.setAdData(adModel);
            }
        }

        // Taps stay disabled until the player reports ready.
        resetActionFlag();
        AdDetail detail = adItem.getAdDetail();
        if (detail != null) {
            this.useEndCard = DeepLinkUtil.getValue(detail.getAdType(), 3) == 1;
            this.skipPercent = detail.getSkipPercent();
            this.checkInterval = detail.getCheckInterval();
            // init runs before rewardSeconds, delay, progress, state and muted are read, and after
            // skipPercent and checkInterval.
            detail.init();
            this.rewardSeconds = detail.getRewardSeconds();
            this.delayMillis = detail.getDelayMillis();
            this.showProgress = detail.isProgressEnabled();
            this.playState = detail.getDefaultState();
            this.muted = detail.isMuted();
        }
        // The media view gets the ad before bindAdParams hands it the virtual views.
        mediaView.bindAdData(adItem, sourceParam, backUrlInfo, reqType, playProgress);

        bindAdParams(adItem, null, context);

        // Applied after bindAdParams because that call creates videoView.
        mediaView.setMediaMuted(muted);
        mediaView.setMediaEnabled(isPortrait);
        mediaView.setMediaLooped(this.isDownloadAd);
        if (videoView != null) {
            videoView.setMuted(muted);
        }

        // The page-ready and load-URL callbacks only set flags read by showEndPage. In landscape
        // the first URL load also sends one report, guarded by reported. Clicks are reported only
        // in portrait, with -999 coordinates and trigger type 6.
        mediaView.setMediaCallback(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onPageReady() {
                waitingDialog = true;
                pageReady = true;
            }

            @Override
            public void onLoadUrl(String url) {
                if (isPortrait) {
                    waitingDialog = false;
                } else {
                    pendingStart = true;

                    if (!reported) {
                        reported = true;
                        String none = StringDecoder.decode(new byte[]{}, 56);
                        ReportUtil.report(adModel, none, sourceParam, "");
                    }
                }

            }

            @Override
            public void onClick(int x, boolean y, AdEventTypes.AdClickMode clickZone) {
                if (isPortrait) {
                    AdClickInfo adClickInfo = new AdClickInfo()
                            .setRawX(-999).setRawY(-999)
                            .setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setTriggerType(6)
                            .setClickArea(1).setClickMode(clickZone);
                    reportAdAction(adClickInfo, false, "", -1);

                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }

                }
            }

            @Override
            public void onClose() {

            }
        });
        mediaView.bindMedia();
    }

    /**
     * Marks the end page shown, then releases the video in every branch. With no end page URL,
     * downloadable ads show the end page immediately, link ads jump and close, and others show the
     * media view's end content. With a URL, it jumps and closes.
     */
    private void playVideoWith(AdItem2 adItem) {
        if (controlView != null) {
            controlView.stop();
        }
        endPageShown = true;
        if (TextUtils.isEmpty(adItem.getEndPageUrl())) {
            releaseVideoView();
            if (isDownloadAd) {
                showEndPage(true, 2);
            } else if (adItem.isLinkAd()) {
                jumpToAdPage(true, 2);
                onCloseAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                mediaView.showEndContent();
                ReportUtil.report(adItem, StringDecoder2.decode(new byte[]{}, 151), sourceParam, "");
            }
        } else {
            releaseVideoView();
            DeepLinkUtil.jump(getContext(), adItem, false, false, backUrlInfo, sourceParam, -1, 1, reqType, false, "", -1, false);
            closeVideo();
        }
    }

    /**
     * Runs only while the Activity is not finishing. The raw position comes from the last touch,
     * the click counts as a link when clickType is 2, and the action report uses nid -2.
     */
    private void downloadAd(AdClickInfo adClickInfo) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isLink = adClickInfo.clickType == 2;
            adClickInfo.setSourceAppend(sourceParam).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setReqType(reqType)
                    .setRawX(touchRawX)
                    .setRawY(touchRawY)
                    .setOffsetY(0.0).setOffsetX(0.0)
                    .setIsLink(isLink);
            AdDownloader.download(context, adModel, adClickInfo);
            reportAdAction(adClickInfo, false, StringDecoder.decode(new byte[]{}, 45), -2);
        }
    }

    /**
     * Five optional rating views. With app info, the score is clamped to 4..5 (3.2 gives 4, 4.6
     * stays, 7 gives 5) and only empty text slots are filled. Without app info, all five get
     * visibility 2.
     */
    private void bindEndCard(ViewBase body, AdItem2 adModel, Context context) {
        AdAppInfo appInfo = adModel.getAppInfo();
        ViewBase ratingVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 25));
        ViewBase scoreVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 182));
        ViewBase commentVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 79));
        ViewBase authorVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 55));
        ViewBase levelVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 206));

        if (appInfo != null) {
            // 评分限制在 4 到 5 之间
            float score = 5f;
            if (appInfo != null) {
                float rawScore = appInfo.getScore();
                score = rawScore < 4 ? 4 : (rawScore > 5 ? 5 : rawScore);
            } else {
                score = 4;
            }
            if (ratingVb instanceof RatingView) {
                ((RatingView) ratingVb).setRating(score);
            }
            if (scoreVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) scoreVb).getText())) {
                    ((NativeText) scoreVb).setText(String.valueOf(score));
                }
            }
            if (authorVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) authorVb).getText())) {
                    String developer = appInfo.getDeveloper();
                    if (!com.vivo.advv.TextUtils.isEmpty(developer)) {
                        ((NativeText) authorVb).setText(developer + StringDecoder2.decode(new byte[]{}, 100));
                    }
                }
            }

            if (levelVb instanceof NativeImage) {
                String url = ((NativeImage) levelVb).getSrc();
                if (com.vivo.advv.TextUtils.isEmpty(url)) {
                    NativeImage icon = (NativeImage) levelVb;
                    Drawable drawable = DrawableUtil.loadDrawable(context, StringDecoder.decode(new byte[]{}, 146));
                    icon.setImageDrawable(drawable, true);
                }
            }
        } else {
            if (ratingVb != null) ratingVb.setVisibility(2);
            if (scoreVb != null) scoreVb.setVisibility(2);
            if (commentVb != null) commentVb.setVisibility(2);
            if (authorVb != null) authorVb.setVisibility(2);
            if (levelVb != null) levelVb.setVisibility(2);
        }
    }

    /**
     * Only here is playerCallback attached and play started, so this needs a non-empty action URL
     * and the video view found by bindAdParams. The item's Lottie values are set after the ext
     * ones. playState is forced to 0 unless the ad style is 9 with a URL.
     */
    private void bindActionUrl(AdItem2 adModel) {
        AdExtInfo extInfo = adModel.getExtInfo();
        actionUrl = "";
        if (extInfo != null) {
            actionUrl = extInfo.getActionUrl();
            if (!TextUtils.isEmpty(actionUrl) && videoView != null) {
                videoView.setLottieKey(extInfo.getLottieKey());
                videoView.setLottiePath(extInfo.getLottieUrl());
                videoView.setLottiePath(adModel.getLottieUrl());
                videoView.setLottieKey(adModel.getLottieKey());
                videoView.setMuted(muted);
                videoView.setPlayerCallback(playerCallback);
                videoView.resume();
                videoView.play();
            }
        }
        if (adModel.getAdStyle() != 9 || TextUtils.isEmpty(actionUrl)) {
            playState = 0;
        }
    }

    /**
     * For app ads, empty slots get app fields; the size is shown divided by 1024, so 52428800
     * shows 51200 before the suffix. For other ads, all six views get visibility 2.
     */
    private void bindTextViews(ViewBase body, AdItem2 adItem) {
        ViewBase appNameVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 173));
        ViewBase appVersionVb = body.findViewBaseByName(StringDecoder.decode(new byte[]{}, 77));
        ViewBase appSizeVb = body.findViewBaseByName(StringDecoder.decode(new byte[]{}, 158));
        ViewBase appDevVb = body.findViewBaseByName(StringDecoder.decode(new byte[]{}, 3));
        ViewBase appPermVb = body.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0));
        ViewBase appPrivVb = body.findViewBaseByName(StringDecoder.decode(new byte[]{}, 47));

        if (AdTypeUtil.isAppAd(adItem)) {
            AdAppInfo appInfo = adItem.getAppInfo();
            if (appNameVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appNameVb).getText())) {
                    ((NativeText) appNameVb).setText(appInfo.getAppName());
                }
            }

            if (appVersionVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appVersionVb).getText())) {
                    ((NativeText) appVersionVb).setText(StringDecoder.decode(new byte[]{}, 21) + appInfo.getVersionName());
                }
            }

            if (appSizeVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appSizeVb).getText())) {
                    ((NativeText) appSizeVb).setText(appInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 203));
                }
            }

            if (appDevVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appDevVb).getText())) {
                    ((NativeText) appDevVb).setText(StringDecoder2.decode(new byte[]{}, 56));
                }
            }

            if (appPermVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appPermVb).getText())) {
                    ((NativeText) appPermVb).setText(StringDecoder2.decode(new byte[]{}, 26));
                }
            }

            if (appPrivVb instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) appPrivVb).getText())) {
                    ((NativeText) appPrivVb).setText(appInfo.getPrivacyUrl());
                }
            }
        } else {
            if (appNameVb != null) appNameVb.setVisibility(2);
            if (appVersionVb != null) appVersionVb.setVisibility(2);
            if (appSizeVb != null) appSizeVb.setVisibility(2);
            if (appDevVb != null) appDevVb.setVisibility(2);
            if (appPermVb != null) appPermVb.setVisibility(2);
            if (appPrivVb != null) appPrivVb.setVisibility(2);
        }
    }

    /**
     * Close text, divider and countdown are cached and start at visibility 2; showEndView,
     * showCountdownViews and updateCountdownText bring them back.
     */
    private void bindSkipViews(ViewBase body) {
        ViewBase skipVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 167));
        if (skipVb instanceof NativeText) {
            skipVb.setVisibility(2);
            closeText = (NativeText) skipVb;
            if (com.vivo.advv.TextUtils.isEmpty(closeText.getText())) {
                closeText.setText(StringDecoder2.decode(new byte[]{}, 113));
            }
        }
        ViewBase divVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 160));
        if (divVb instanceof NativeLine) {
            divVb.setVisibility(2);
            dividerLine = (NativeLine) divVb;
        }
        ViewBase timeVb = body.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 201));
        if (timeVb instanceof NativeText) {
            timeVb.setVisibility(2);
            countdownText = (NativeText) timeVb;
        }
    }

    /**
     * setAdData passes null adParams, so sourceParam stays as set there. The video view is set to
     * auto-start, repeat and the muted state. The item's Lottie values override the ext info ones.
     */
    private void bindAdParams(AdItem2 adItem, AdParams adParams, Context context) {
        if (adParams != null) {
            sourceParam = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View rootView = adContainer.getView();
        if (rootView instanceof IContainer) {
            IContainer container = (IContainer) rootView;
            ViewBase vc = container.getVirtualView();
            if (vc != null) {
                ViewBase body = vc.findViewBaseByName(StringDecoder.decode(new byte[]{}, 129));
                endCardView = body;
                if (body != null) {
                    body.setVisibility(1);
                }

                mediaView.bindViews(this, vc);
                ViewBase videoVb = vc.findViewBaseByName(StringDecoder.decode(new byte[]{}, 64));
                if (videoVb instanceof LottieAdView) {
                    videoView = (LottieAdView) videoVb;
                    LottieAdView media = videoView;
                    media.setAutoStart(true);
                    AdExtInfo extInfo = adItem.getExtInfo();
                    if (extInfo != null) {
                        media.setLottieKey(extInfo.getLottieKey());
                        media.setLottiePath(extInfo.getLottieUrl());
                    }
                    media.setLottiePath(adItem.getLottieUrl());
                    media.setLottieKey(adItem.getLottieKey());
                    if (!showProgress) {
                        media.setShowProgress(false);
                    }
                    media.setRepeat(true);
                    media.setMuted(muted);
                }

                // Long-image style 4 keeps the frame image and loads two frames, using bundled
                // names when either URL is empty. Frames are set only if both bitmaps load, and
                // the muted flag picks the one shown. Other styles hide the frame image.
                final boolean isLongImg = AdImageUtil.getImageStyle(adItem) == 4;

                ViewBase informationVb = vc.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 38));

                if (informationVb instanceof NativeFrameImage) {
                    imageGroup = (NativeFrameImage) informationVb;
                    if (isLongImg) {
                        String frame1Url = imageGroup.getFirstFrameUrl();
                        String frame2Url = imageGroup.getSecondFrameUrl();
                        if (com.vivo.advv.TextUtils.isEmpty(frame1Url)
                                || com.vivo.advv.TextUtils.isEmpty(frame2Url)) {
                            frame1Url = StringDecoder2.decode(new byte[]{}, 128);
                            frame2Url = StringDecoder.decode(new byte[]{}, 23);
                        }
                        Bitmap frame1Bmp = DrawableUtil.loadBitmap(context, frame1Url);
                        Bitmap frame2Bmp = DrawableUtil.loadBitmap(context, frame2Url);
                        if (frame1Bmp != null && frame2Bmp != null) {
                            imageGroup.setFrameBitmaps(new Bitmap[]{frame1Bmp, frame2Bmp});
                        }
                        if (muted) {
                            imageGroup.showFirstFrame();
                        } else {
                            imageGroup.showSecondFrame();
                        }

                    } else {
                        informationVb.setVisibility(2);
                    }

                }
                bindEndCardTitle(vc, adItem, context);

                bindSkipViews(vc);

                bindTextViews(vc, adItem);

                bindEndCard(vc, adItem, context);

                mediaView.bindDetails(context);

                ViewBase infoView = vc.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 56));
                if (infoView instanceof NativeTextView) {
                    this.infoView = (NativeTextView) infoView;
                    this.infoView.bindAd(adItem);
                }

                mediaView.bindAction();

                // controlView provides reportId and routes its clicks here through ClickHandler.
                ViewBase controlVb = vc.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 201));
                if (controlVb instanceof LottieNativeView) {
                    controlView = (LottieNativeView) controlVb;
                    reportId = controlView.getAnimationPath();
                    controlView.setClickHandler(this);
                    ViewBase shakeVb = vc.findViewBaseByName(StringDecoder.decode(new byte[]{}, 35));
                    controlView.showAd(adModel, shakeVb);
                }
            }

            // Registration, adding the root view and bindActionUrl happen only with a VAF context,
            // and bindActionUrl relies on videoView found above.
            if (adContainer != null) {
                VafContext vafContext = adContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(rootView);
                    bindActionUrl(adItem);
                }
            }

        }
    }

    /**
     * Action 505 opens the page through clickListener and grants the reward; other actions
     * download with click position and area 1. onAdClick fires either way.
     */
    public void onCardActionClick(int x, int y, int action, AdItem2 adItem, AdEventTypes.AdClickMode clickZone) {
        boolean isAppType = AdTypeUtil.isAppAd(adItem);
        if (action == 505) {
            openPage(new AdClickInfo().setAutoDownload(isAppType)
                    .setTriggerType(4).setClickPosition(1).setClickArea(1)
                    .setX(x).setY(y)
                    .setClickMode(clickZone), false, action, clickListener);
            grantRewardOnce();
        } else {
            downloadAd(new AdClickInfo().setAutoDownload(isAppType)
                    .setTriggerType(4)
                    .setClickPosition(1)
                    .setClickArea(1)
                    .setX(x).setY(y)
                    .setClickMode(clickZone));
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Like onCardActionClick, but keyed on action 503, with the auto-download flag from
     * isDownloadable and position and area 2 for the download branch.
     */
    public void onEndCardClick(int x, int y, int action, AdItem2 adItem, AdEventTypes.AdClickMode clickZone) {
        boolean isAppType = AdTypeUtil.isDownloadable(adItem);
        if (action == 503) {
            openPage(new AdClickInfo().setX(x).setY(y)
                    .setTriggerType(4).setClickPosition(1).setClickArea(1)
                    .setClickMode(clickZone).setAutoDownload(isAppType), false, action, clickListener);
            grantRewardOnce();
        } else {
            downloadAd(new AdClickInfo().setX(x).setY(y)
                    .setTriggerType(4).setClickPosition(2).setClickArea(2)
                    .setClickMode(clickZone).setAutoDownload(isAppType));
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Runs only while the Activity is not finishing, reports with the given action as nid, and
     * passes the listener so downloadable and link ads can be intercepted.
     */
    private void openPage(AdClickInfo adClickInfo, boolean showIm, int action, AdDownloader.DownloadListener downloadListener) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean isLink = adClickInfo.clickType == 2;
            adClickInfo.setSourceAppend(sourceParam).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setReqType(reqType).setIsLink(isLink);
            AdDownloader.download(context, adModel, adClickInfo, downloadListener);
            reportAdAction(adClickInfo, showIm, "", action);
        }
    }

    /**
     * A new guide dialog is made on every call and stored in dialog before it is shown.
     */
    private void showGuideDialog(int type) {
        if (adModel == null) {
            return;
        }
        AdGuideView guideView = dialog = new AdGuideView(getContext(), adModel, sourceParam);
        if (dialogCallback != null) {
            guideView.setDialogListener(dialogCallback);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show(type);
        }
    }

    public void hideInfoToast() {
        if (toastView != null) {
            toastView.hide();
        }
    }

    /**
     * A missing bitmap hides the icon; an empty title leaves the existing text.
     */
    public void setIconAndTitle(String title, Bitmap bitmap) {
        if (bitmap != null && iconImage != null) {
            iconImage.setBitmap(bitmap);
        } else {
            if (bitmap == null && iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void setActionEnabled() {
        this.actionEnabled = true;
    }

    public void showAtMessage(String message) {
        if (toastView != null) {
            toastView.show(message);
        }
    }

    /**
     * The first argument is the total seconds; the text shows it minus the seconds played, e.g.
     * (15, 4) shows 11. Negative arguments are ignored, and the first call also makes the
     * countdown visible.
     */
    public void updateCountdownText(long startTime, long playedTime) {
        if (startTime < 0 || playedTime < 0) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
            countdownText.setText(StringDecoder2.decode(new byte[]{}, 41) + (startTime - playedTime) + StringDecoder.decode(new byte[]{}, 162));
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * The plain tap overload reports BUTTON mode; the overload with button and speed reports CARD
     * mode. Both pass the raw and view coordinates through.
     */
    @Override
    public void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int x, int y, int ux, int uy) {
        AdClickInfo info = new AdClickInfo();
        info.setRawX(x).setRawY(y).setX(ux).setY(uy).setClickMode(AdEventTypes.AdClickMode.BUTTON);

        handleAdClick(null, info, actionParam, reportId, clickListener);
    }

    @Override
    public void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int button, double speed, int x, int y, int ux, int uy) {
        AdClickInfo info = new AdClickInfo();
        info.setRawX(x).setRawY(y).setX(ux).setY(uy).setClickMode(AdEventTypes.AdClickMode.CARD);

        handleAdClick(null, info, actionParam, reportId, clickListener);
    }

    /**
     * Config clicks carry no coordinates, so -999 is used, and the action text comes from the
     * target's style.
     */
    @Override
    public void handleConfigClick(ViewBase target, AdConfig config, boolean enableStatistic) {
        String actionParam = VafStyleHelper.getActionParamText(target);

        AdClickInfo info = new AdClickInfo();
        info.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickMode(AdEventTypes.AdClickMode.CARD);

        handleAdClick(config, info, actionParam, reportId, clickListener);
    }

    /**
     * onAdClick fires even if the Activity is finishing; the download result is kept in
     * clickResult for later reports.
     */
    private void handleAdClick(AdConfig adConfig, AdClickInfo adClickInfo, String clickInfo, String actionUrl, AdDownloader.DownloadListener listener) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }

        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            adClickInfo.setTriggerType(-1).setClickPosition(-1).setSourceAppend(sourceParam).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setReqType(reqType)
                    .setIsLink(false);
            clickResult = AdDownloader.download(context, adModel, adClickInfo, listener);
            reportClick(adConfig, adClickInfo, clickInfo, "", -1, actionUrl);
        }

    }

    /**
     * Logs the click with -999 placeholders, reports it with clickResult, and removes the timer
     * entry keyed by startTime.
     */
    public void reportClick(AdConfig adConfig, AdClickInfo adClickInfo, String clickInfo, String reqid, int nid, String actionUrl) {
        AdEventLogger.report(adModel, VivoADConstants.AdModel.CLICK, adClickInfo.downX, adClickInfo.downY, adClickInfo.upX, adClickInfo.upY,
                -999, -999, -999, -999, adConfig, sourceParam, adClickInfo.reqType);
        adClickInfo.setSourceAppend(sourceParam).setClickResult(clickResult).setAdId(adId).setScene(1);

        ReportUtil.report(adModel, adClickInfo, clickInfo, String.valueOf(BaseParser.AdSourceType.DEFAULT), reqid, nid, actionUrl);
        AdTimer.getInstance().remove(startTime);
    }

    /**
     * Logs the click with the ad token and click size. For nids 3, 4, 503 and 505 on template type
     * 1, the first text item's value is used: 503 and 505 record 10 only when it is at least 10,
     * while 3 and 4 record any positive value, so 12 with 503 gives 10 and 6 with 3 gives 6.
     */
    public void reportAdAction(AdClickInfo adClickInfo, boolean showIm, String actionUrl, int nid) {
        AdConfig adConfig = new AdConfig(adModel.getAdToken());
        adConfig.setWidth(adClickInfo.width);
        adConfig.setHeight(adClickInfo.height);
        AdEventLogger.report(adModel, VivoADConstants.AdModel.CLICK, adClickInfo.downX, adClickInfo.downY, adClickInfo.upX, adClickInfo.upY,
                -999, -999, -999, -999, adConfig, sourceParam, adClickInfo.reqType);

        AdItem2 item = adModel;
        Map<String, String> params = new HashMap<>();
        if (nid == 3 || nid == 4 || nid == 505 || nid == 503) {
            if (item != null && item.getAdDetail() != null && item.getAdDetail().getTemplateType() == 1) {
                List<AdTextItem> textItems = item.getAdDetail().getTextItems();
                if (textItems != null && textItems.size() > 0) {
                    AdTextItem adTextItem = textItems.get(0);
                    if (adTextItem != null) {
                        int rewardCount = adTextItem.getValue();
                        if (nid == 505 || nid == 503) {
                            if (rewardCount >= 10) {
                                String max = String.valueOf(10);
                                params.put(StringDecoder2.decode(new byte[]{}, 17), max);
                            }
                        } else {
                            if (rewardCount > 0) {
                                String max = String.valueOf(rewardCount);
                                params.put(StringDecoder2.decode(new byte[]{}, 157), max);
                            }
                        }
                    }
                }
            }
        }
        // 505 and 503 each add one fixed flag, 0 and 1 respectively.
        if (nid == 505) {
            String isClickEye = String.valueOf(0);
            params.put(StringDecoder.decode(new byte[]{}, 6), isClickEye);
        } else if (nid == 503) {
            String isClickButton = String.valueOf(1);
            params.put(StringDecoder2.decode(new byte[]{}, 97), isClickButton);
        }
        adClickInfo.setClickResult(clickResult).setSourceAppend(sourceParam).setAdId(adId).setScene(1);

        ReportUtil.report(adModel, -1, adClickInfo, String.valueOf(BaseParser.AdSourceType.DEFAULT), showIm, actionUrl, -999);
        AdTimer.getInstance().remove(startTime);
    }


}
