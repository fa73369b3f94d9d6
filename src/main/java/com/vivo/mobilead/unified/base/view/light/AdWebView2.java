/*
 * Shows an ad page in a WebView that also acts as a virtual-view component, and runs in one of two
 * modes. Interactive mode loads the ad's interact URL and drives the page with JavaScript pause,
 * visibility and mute messages, plus a one-second tick. Smart H5 mode loads a page URL filled in
 * for the screen orientation, and exposes a download bridge and a preload handler to script.
 * setInteract and setSmartH5 must be called before bindData, because configureWebView reads them
 * to choose which bridges to add. bindData must then run before load. Script-initiated clicks go
 * through a downloader or doAction and then reportClickEvent, sharing lastType as the click
 * outcome.
 */
package com.vivo.mobilead.unified.base.view.light;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.ActionInfo;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoADConstants;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.view.adinfo.JsActions;
import com.vivo.mobilead.util.AdDownloader;
import com.vivo.mobilead.util.AdEventLogger;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.ClickResult;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ScriptBuilder;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.BroadcastMessage;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements S5View, IView {

    /**
     * Set by bindData; load, doAction and the bridges dereference it without a null check, so
     * bindData must run first.
     */
    private AdItem2 adItem;
    private BackUrlInfo backUrlInfo;
    private String adId;

    /**
     * Passed to AdDownloader.handleClick and defaults to 1 until setFrom is called; the from
     * argument of bindData goes to actionType instead.
     */
    private int from = 1;

    /**
     * Read by configureWebView, load and the JS notifiers; when both flags are true, interact
     * takes precedence everywhere.
     */
    private boolean interact = false;
    private boolean smartH5 = true;

    /**
     * Main-thread handler that carries the tick; destroy sets it to null, which is why every use
     * checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Outcome of the last script click: doAction gives 1 (app or deep link opened), 2 (fell back
     * to dispatchClick) or -1 (nothing to act on); the stream bridges reset it to -1 before each
     * click.
     */
    private int lastType;

    private int position;
    private int actionType;

    private WebCallback webCallback;

    private String tag = StringDecoder.decode(new byte[]{}, 207);
    private String jsTag = StringDecoder2.decode(new byte[]{}, 229);
    private String eventTag = StringDecoder.decode(new byte[]{}, 127);
    private Context context;

    private PreloadHandler preloadHandler = new PreloadHandler();

    /**
     * Starts from the visibility at construction, then focusListener overwrites it with the
     * window-focus state.
     */
    private boolean visible = getVisibility() == VISIBLE;

    /**
     * Reposts itself every 1000 ms, so onTick fires once a second until pause, resume or destroy
     * clears the handler's callbacks.
     */
    private SafeRunnable delayRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            if (handler != null) {
                handler.postDelayed(delayRunnable, 1000);
            }
        }
    };
    /**
     * Registered with ClickHandler by the stream bridges; it forwards messages only when the
     * view's context is an Activity.
     */
    private BroadcastListener activityCallback = new BroadcastListener() {
        @Override
        public void onMessage(BroadcastMessage message) {
            Context context = getContext();
            if (context instanceof Activity) {
                ClickHandler.handleMessage(message, adItem, (Activity) context);
            }
        }
    };

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 加载广告内容 WebView 加载广告
     */
    public void loadAd(AdItem2 adItem, String posId, BackUrlInfo backUrlInfo, int from, int pos) {
        bindData(adItem, posId, backUrlInfo, from, pos);
        load();
    }

    /**
     * 绑定广告数据，load() 时才加载页面
     */
    public void bindData(AdItem2 adItem, String posId, BackUrlInfo backUrlInfo, int from, int pos) {
        this.adItem = adItem;
        this.backUrlInfo = backUrlInfo;
        adId = posId;
        position = pos;
        actionType = from;
        configureWebView(getContext(), adItem);
    }

    /**
     * In interact mode, loads the interact URL and then immediately sends pause and unmute, so the
     * tick stays stopped until resume is called; nothing loads if the URL is missing. In smart H5
     * mode, an empty URL also loads nothing.
     */
    public void load() {
        if (interact) {
            if (adItem.getInteractInfo() != null && !TextUtils.isEmpty(adItem.getInteractInfo().getUrl())) {
                String url = adItem.getInteractInfo().getUrl();
                loadUrl(url);
                pause();
                setMute(false);
            }
        } else if (smartH5) {
            String realUrl = adItem.getSmartH5Url();
            if (!TextUtils.isEmpty(realUrl)) {
                HashMap<String, String> params = new HashMap<>();
                // Portrait picks one placeholder key/value pair; landscape or any other
                // orientation picks the other.
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT){
                    params.put(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 164));
                }else {
                    params.put(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 65));
                }
                realUrl = RequestParams.fillPlaceholders(realUrl, params);
            }
            if (!TextUtils.isEmpty(realUrl)) {
                // The preload flag is set to 1 before the preload page loads, and the real URL is
                // requested right after it.
                setPreloadFlag(1);
                preloadPage();
                loadUrl(realUrl);
            }
        }
    }

    /**
     * 预加载页面
     */
    public void preloadPage() {
        if (smartH5) {
            loadUrl(StringDecoder2.decode(new byte[]{}, 65));
        }
    }

    /**
     * 暴露接口用来设置当前广告页是否开启互动模式 调用时机：在loadAd 之前
     */
    public void setInteract(boolean interact) {
        // Must also precede bindData, because configureWebView decides from this flag which
        // bridges to add.
        this.interact = interact;
    }

    /**
     * 设置来源
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * 配置 WebView
     */
    private void configureWebView(Context context, AdItem2 adItem) {
        // On API levels 11 through 18, removes three named interfaces before the ad's own
        // interfaces are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 22));
            removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 123));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 232));
        }

        // Defaults to download mode 1 when there is no ad or no H5 config. JsBridge passes this
        // value to DownloadGuard.isAllowed before each download call.
        int mode = ((adItem == null || adItem.getH5Config() == null)
                ? 1 : adItem.getH5Config().getDownloadMode());
        // Adds at most one group of bridges: jsActions in interact mode, or JsBridge plus
        // preloadHandler in smart H5 mode, and none when both flags are false.
        if (interact) {
            addJavascriptInterface(jsActions, StringDecoder.decode(new byte[]{}, 190));
        } else if (smartH5) {
            addJavascriptInterface(new JsBridge(this, mode), StringDecoder.decode(new byte[]{}, 78));
            addJavascriptInterface(preloadHandler, StringDecoder2.decode(new byte[]{}, 206));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The last argument is 0 when isClick() is true, otherwise 1.
                ReportUtil.reportDownloadStart(adItem, adId, isClick() ? 0 : 1);
            }
        });
        // Each override calls into AdWebViewClient first, except onPageCommitVisible, and then
        // forwards the event to webCallback when one is set.
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adItem) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // SSL errors reach webCallback as the same onError used for load errors.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Once page content is first visible in smart H5 mode, injects the script built
                // from the H5 config's script URL and params; without an H5 config nothing is
                // injected.
                if (smartH5 && adItem != null && adItem.getH5Config() != null) {
                    view.evaluateJavascript(ScriptBuilder.build(context, adItem.getH5Config().getScriptUrl(),
                            adItem.getH5Config().getScriptParams()), null);
                }
            }
        });
    }

    /**
     * 界面暂停通知 JS
     */
    public void pause() {
        // Active only in interact mode. Removing every pending message stops the tick chain before
        // the page is told it is hidden.
        if (interact) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            notifyInteract(false);
        }
    }

    /**
     * 界面恢复通知 JS
     */
    public void resume() {
        if (interact) {
            if (handler != null) {
                // Clears any pending tick first so only one chain runs, then restarts the tick
                // after 1000 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(delayRunnable, 1000);
            }
            notifyInteract(true);
        }
    }

    /**
     * 设置静音解除静音控制 JS
     */
    public void setMute(boolean mute) {
        if (interact) {
            // Builds a JSON object with a fixed type entry and the mute flag, and delivers it by
            // loading a decoded prefix, the JSON and a suffix as a URL. A JSONException is only
            // printed, and the partly filled object is still sent.
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 151));
                obj.put(StringDecoder2.decode(new byte[]{}, 173), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultJson = obj.toString();
            loadUrl(StringDecoder2.decode(new byte[]{}, 168) + resultJson + StringDecoder.decode(new byte[]{}, 239));
        }
    }

    /**
     * 通知 JS 当前页面是否可见
     */
    public void notifyInteract(boolean isVisible) {
        if (interact) {
            // Uses the same message pattern as setMute, carrying the visibility flag instead.
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder2.decode(new byte[]{}, 109),
                        StringDecoder2.decode(new byte[]{}, 37));
                obj.put(StringDecoder2.decode(new byte[]{}, 250), isVisible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String resultJson = obj.toString();
            loadUrl(StringDecoder2.decode(new byte[]{}, 160) + resultJson + StringDecoder2.decode(new byte[]{}, 183));
        }
    }

    /**
     * 打开deeplink 或 下载应用
     */
    private int doAction(AdClickInfo clickInfo) {
        AdAppInfo appInfo = adItem.getAppInfo();
        ActionInfo actionInfo = adItem.getActionInfo();
        String adSourceTag = adItem.getSourceTag();
        clickInfo.setAdId(adId).setActionType(actionType);
        if (null != actionInfo && 1 == actionInfo.getType()) {
            ClickResult result = DeepLinkUtil.openDeepLink(context, adItem, backUrlInfo, actionType);
            if (result.success) {
                // Success is reported with status 0, error code 0 and an empty message.
                ReportUtil.reportDeepLink(adItem, 0, 0, "", adId, -1, -1, adSourceTag);
                return 1;
            } else {
                DeepLinkUtil.dispatchClick(getContext(), adItem, clickInfo);
                ReportUtil.reportDeepLink(adItem, 1, result.errorCode, result.errorMessage, adId, -1, -1, adSourceTag);
                return 2;
            }
        } else if (null != appInfo) {
            // Sets lastType directly as well as returning the same value.
            if (DeepLinkUtil.isAppInstalled(getContext(), appInfo.getPackageName())) {
                ReportUtil.reportAdEvent(adItem, StringDecoder.decode(new byte[]{}, 118), String.valueOf(actionType));
                DeepLinkUtil.openApp(getContext(), appInfo.getPackageName(), adItem, adId, String.valueOf(position), String.valueOf(actionType));
                lastType = 1;
                return 1;
            } else {
                DeepLinkUtil.dispatchClick(getContext(), adItem, clickInfo);
                lastType = 2;
                return 2;
            }
        }
        return -1;
    }

    /**
     * Does nothing when no ad is bound. Logs the click with -999 in every coordinate slot, then
     * reports it with the ad's button style.
     */
    private void reportClickEvent(AdClickInfo clickInfo, String location) {
        AdItem2 adItem = this.adItem;
        if (null == adItem) {
            return;
        }
        AdEventLogger.logClick(adItem, VivoADConstants.AdModel.WEB_VIEW, -999,
                -999, -999,
                -999, -999,
                -999, -999,
                -999, adId, clickInfo.clickExtra);
        String adSourceTag = adItem.getSourceTag();
        // Overwrites the coordinates with -999, sets the click result from lastType and forces
        // action type to 1, replacing the actionType set by the caller.
        clickInfo.setDownX(-999)
                .setDownY(-999)
                .setUpX(-999)
                .setUpY(-999)
                .setClickResult(lastType).setAdId(adId).setSourceTag(adSourceTag).setActionType(1);
        int appStatus = AdInfoHelper.getButtonStyle(context, adItem);
        ReportUtil.reportClick(adItem, appStatus, clickInfo, String.valueOf(BaseParser.AdSourceType.DEFAULT), false, location);
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * 供 JS 调用的下载及上报接口
     */
    public final class JsBridge {

        private int mode;

        private CommonWebView webView;

        public JsBridge(CommonWebView webView, int mode) {
            this.webView = webView;
            this.mode = mode;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Any exception while building the action text is logged, and the bridge returns an
            // empty string.
            try {
                return AdInfoHelper.getActionText(context, adItem);
            } catch (Exception e) {
                String errorMessage = StringDecoder2.decode(new byte[]{}, 196) + e.getMessage();
                VOpenLog.w(StringDecoder2.decode(new byte[]{}, 118), errorMessage);
            }
            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!DownloadGuard.isAllowed(mode, webView)) {
                return;
            }
            ClickHandler.register(adItem, activityCallback);
            lastType = -1;
            boolean isDeeplink = AdTypeUtil.isDeepLink(adItem);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setAdId(adId)
                    .setPosition(position).setActionType(actionType).setView(AdWebView2.this);
            if (AdDownloader.isSupported(adItem)) {
                lastType = AdDownloader.handleClick(context, adItem, from, clickInfo);
            } else {
                clickInfo.setDeepLink(isDeeplink);
                lastType = doAction(clickInfo);
            }
            clickInfo.setClickResult(lastType)
                    .setClickArea(-1)
                    .setClickType(2)
                    .setClickMode(AdEventTypes.AdClickMode.WEB_VIEW);
            reportClickEvent(clickInfo, StringDecoder.decode(new byte[]{}, 95));
        }

        @JavascriptInterface
        public void streamDownloadApp(int type, boolean isDeepLink) {
            if (!DownloadGuard.isAllowed(mode, webView)) {
                return;
            }
            ClickHandler.register(adItem, activityCallback);
            lastType = -1;
            AdClickInfo clickInfo = new AdClickInfo()
                    .setAdId(adId)
                    .setPosition(position).setActionType(actionType)
                    .setView(AdWebView2.this);
            if (AdDownloader.isSupported(adItem)) {
                lastType = AdDownloader.handleClick(context, adItem, from, clickInfo);
            } else {
                clickInfo.setDeepLink(isDeepLink);
                lastType = doAction(clickInfo);
            }
            clickInfo.setClickResult(lastType)
                    .setClickMode(AdEventTypes.AdClickMode.WEB_VIEW)
                    .setClickArea(-1)
                    .setClickType(type);
            reportClickEvent(clickInfo, StringDecoder.decode(new byte[]{}, 33));
        }
    }

    /**
     * Interactive-mode bridge; unlike JsBridge, it neither updates lastType nor reports a click
     * itself.
     */
    private JsActions jsActions = new JsActions() {

        @JavascriptInterface
        public void downloadApp() {
            boolean isDeeplink = AdTypeUtil.isDeepLink(adItem);
            AdClickInfo clickInfo = new AdClickInfo().setAutoClick(false)
                    .setAdId(adId)
                    .setSourceTag(adItem.getSourceTag()).setBackUrlInfo(backUrlInfo)
                    .setActionType(actionType).setPosition(position)
                    .setView(AdWebView2.this);
            // The download result code goes only to webCallback, together with the ad's deep-link
            // flag.
            int resultCode = AdDownloader.download(getContext(), adItem, clickInfo);
            if (webCallback != null) {
                webCallback.onDownloadClick(resultCode, isDeeplink, AdEventTypes.AdClickMode.WEB_VIEW);
            }
        }

        @JavascriptInterface
        public void reportAdEvent(String event, String params) {
            ReportUtil.reportAdEvent(adItem, event, params);
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only while the view is VISIBLE and the window last reported having focus.
            return (getVisibility() == AdWebView2.this.VISIBLE) && visible;
        }

    };

    /**
     * Added when the view attaches to a window, and removed both on detach and in destroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

    private void removeFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    /**
     * 设置是否启用智能 H5
     */
    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /**
     * 设置预加载标记
     */
    public void setPreloadFlag(int flag) {
        // Ignored outside smart H5 mode, matching the only mode in which preloadHandler is bound.
        if (smartH5) {
            preloadHandler.setFlag(flag);
        }
    }

    /**
     * 销毁 WebView
     */
    @Override
    public void destroy() {
        // Removes three named interfaces, detaches from the parent, drops child views and the
        // focus listener, then stops and nulls the handler before the base destroy runs last.
        this.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 155));
        this.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 61));
        this.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 125));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        removeFocusListener();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // After this, delayRunnable, pause and resume skip their handler calls, so no tick can
            // be rescheduled.
            handler = null;
        }
        super.destroy();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
