/*
 * Hosts a WebView in the dialog's activity for account login and payment pages, and exposes a
 * JavaScript bridge that those pages call back into. onCreate builds the views, configures the
 * WebView, reads the login type and start URL from the parameter map, and loads that URL only if
 * its host passes the trust check; the bridge is attached at that same point. Link navigation goes
 * through shouldOverrideUrlLoading, which records currentUrl, and every bridge method except close
 * checks currentUrl again before it acts. Bridge calls pass results on to the login, payment and
 * cookie managers. onDestroy reports a cancelled login, or ends a payment still in progress, if no
 * result came back.
 */
package com.vivo.unionsdk.cookie;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionHelper;
import com.vivo.sdkplugin.report.PayParams;
import com.vivo.sdkplugin.report.PluginManager;
import com.vivo.unionsdk.account.CookieAccountManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityUi;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebDialog extends BaseActivityUi {
    /**
     * Written on the UI thread by loadUrl and shouldOverrideUrlLoading, and read by bridge methods
     * that run on the WebView's JavaScript thread. volatile makes the latest page URL visible to
     * those trust checks.
     */
    private volatile String currentUrl;
    /**
     * Set only by the login bridge callback; cancelPendingLogin reads it to decide whether a login
     * type 0 dialog ended without a result.
     */
    private boolean loggedIn;
    /**
     * -1 means the value is unset, and then cancelPendingLogin does nothing; setLoginType replaces
     * it with the parsed parameter.
     */
    private int loginType = -1;
    private ProgressBar progressBar;
    private TextView messageView;
    private String url;
    private WebView webView;
    private boolean killProcessOnBack = false;
    /**
     * One-shot flag set by the bridge clearHistory for non-zero types; the next
     * doUpdateVisitedHistory consumes it.
     */
    private boolean clearHistoryPending;

    public WebDialog(Activity activity, Map<String, String> parameters) {
        super(activity, parameters);
    }

    /**
     * Returns the value it stores so the anonymous WebViewClient can set the flag through the
     * outer instance.
     */
    public static boolean setClearHistoryPending(WebDialog webDialog, boolean z) {
        webDialog.clearHistoryPending = z;
        return z;
    }

    /**
     * Views are stacked in add order: the WebView at the bottom, the message overlay above it, and
     * the progress bar on top. This must run before configureWebView, which dereferences webView
     * and progressBar.
     */
    private void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.messageView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(this.messageView, layoutParams);
        this.messageView.setText(StringDecoder.decode(new byte[0], 7));
        this.messageView.setBackgroundColor(Color.WHITE);
        this.messageView.setGravity(Gravity.CENTER);
        // Starts hidden; only onReceivedError shows it, and the touch handler below hides it
        // again.
        this.messageView.setVisibility(View.GONE);
        // Tapping the error view hides it and reloads the page
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while the overlay is hidden lets the WebView handle touches
                // normally. While it is shown, every event is consumed and only ACTION_UP acts, so
                // one tap gives exactly one reload.
                if (WebDialog.this.messageView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                WebDialog.this.messageView.setVisibility(View.GONE);
                if (WebDialog.this.webView != null) {
                    WebDialog.this.webView.reload();
                    return true;
                }
                return true;
            }
        });
        ProgressBar progressBar2 = new ProgressBar(this.activity, null, 16842872);
        this.progressBar = progressBar2;
        // Width -1 is MATCH_PARENT; the height is 2 dp converted to pixels. The result is a thin
        // bar across the top-left-aligned layout.
        relativeLayout.addView(progressBar2, new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 2.0f)));
        this.activity.setContentView(relativeLayout);
    }

    /**
     * Must run after initViews. It only prepares settings and callbacks and loads nothing; the
     * JavaScript bridge is attached later, in loadUrl.
     */
    private void configureWebView() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[0], 118));
        webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // The later cache-mode call replaces LOAD_DEFAULT, so pages load with LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[0], 65));
        this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[0], 211));
        this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[0], 182));
        this.webView.setWebViewClient(new WebViewClient() {
            // Replaces the failed page with a fixed URL and shows the overlay, which stays visible
            // until the user taps it.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                view.loadUrl(StringDecoder.decode(new byte[0], 103));
                WebDialog.this.messageView.setVisibility(View.VISIBLE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebDialog.this.progressBar.setVisibility(View.VISIBLE);
            }

            // A null URL returns false and the WebView loads it itself. Every other path returns
            // true, so the WebView never navigates on its own. Whitelisted network URLs are loaded
            // explicitly, rejected network URLs are dropped, and other schemes are handed to an
            // activity through an intent.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                LOG.d(StringDecoder2.decode(new byte[0], 18), StringDecoder2.decode(new byte[0], 55) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    if (UrlWhitelist.isAllowedUrl(url)) {
                        // Updated before the load starts, so bridge calls from the new page are
                        // checked against its own URL.
                        WebDialog.this.currentUrl = url;
                        String history = view.getUrl();
                        LOG.d(StringDecoder.decode(new byte[0], 31), StringDecoder2.decode(new byte[0], 168) + history);
                        // With no current page there is nothing to put in the extra header, so the
                        // load is plain.
                        if (TextUtils.isEmpty(history)) {
                            view.loadUrl(url);
                        } else {
                            // The header value is the current page's URL as returned by
                            // UrlHelpers.getPureUrl.
                            HashMap<String, String> additionalHttpHeaders = new HashMap<>();
                            try {
                                additionalHttpHeaders.put(StringDecoder.decode(new byte[0], 232), UrlHelpers.getPureUrl(view.getUrl()));
                                view.loadUrl(url, additionalHttpHeaders);
                            } catch (Exception e) {
                                LOG.d(StringDecoder2.decode(new byte[0], 17), StringDecoder.decode(new byte[0], 157), e);
                                view.loadUrl(url);
                            }
                        }
                    } else {
                        // Returning true without loading blocks the navigation, and the current
                        // page stays.
                        LOG.e(StringDecoder2.decode(new byte[0], 186), StringDecoder.decode(new byte[0], 33));
                        return true;
                    }
                } else {
                    try {
                        // The intent action comes from a decoded constant. If no activity accepts
                        // it, the exception is only logged and the WebView stays where it is.
                        WebDialog.this.activity.startActivity(new Intent(StringDecoder.decode(new byte[0], 154), Uri.parse(url)));
                    } catch (Exception e2) {
                        LOG.d(StringDecoder2.decode(new byte[0], 49), e2.getMessage());
                    }
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder.decode(new byte[0], 67), StringDecoder2.decode(new byte[0], 249) + url);
                WebDialog.this.progressBar.setVisibility(View.GONE);
            }

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The flag is cleared before clearHistory so later history updates do not clear
                // again; clearing at this point drops the back entries that came before the page
                // just committed.
                if (WebDialog.this.clearHistoryPending && WebDialog.this.webView != null) {
                    WebDialog.setClearHistoryPending(WebDialog.this, false);
                    WebDialog.this.webView.clearHistory();
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView reports progress from 0 to 100, and the value is passed to the bar
                // unchanged.
                WebDialog.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads always open in an external browser. If the WebView had navigated onto
                // the download URL itself, goBack returns it to the page before.
                Helpers.openByBrowser(WebDialog.this.activity, url);
                if (TextUtils.equals(url, WebDialog.this.webView.getUrl())) {
                    WebDialog.this.webView.goBack();
                }
            }
        });
    }

    // Accepts only http(s) URLs without user info whose host ends with a trusted suffix
    private boolean isTrustedHost(String requestUrl) {
        // Empty and non-http(s) input is rejected before parsing, so getHost runs only on network
        // URLs.
        if (TextUtils.isEmpty(requestUrl) || !URLUtil.isNetworkUrl(requestUrl)) {
            return false;
        }
        String[] trustedHosts = {};
        Uri uri = Uri.parse(requestUrl);
        // A URL carrying a user-info part before the host is rejected outright.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String hostName = uri.getHost();
        LOG.d(StringDecoder.decode(new byte[0], 7), StringDecoder2.decode(new byte[0], 34) + hostName);
        // A host containing the decoded marker is rejected before the suffix loop.
        if (hostName.contains(StringDecoder.decode(new byte[0], 237))) {
            return false;
        }
        // Suffix match: a host such as pay.example.com passes when the list holds example.com; the
        // first match returns true.
        for (int i = 0; i < trustedHosts.length; i++) {
            if (hostName.endsWith(trustedHosts[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public entry used by the bridge methods; it returns exactly what isTrustedHost returns.
     */
    public boolean isTrustedUrl(String requestUrl) {
        return isTrustedHost(requestUrl);
    }

    /**
     * Login type 0 with no login callback reports result code 1 with null params. Type 1 ends a
     * payment only if one is still in progress. Any other value does nothing. onDestroy calls this
     * first, so a dialog closed before the flow finishes still resolves its caller.
     */
    private void cancelPendingLogin() {
        int i = this.loginType;
        if (i == 0) {
            if (!this.loggedIn) {
                LoginManager.getInstance().onLoginResult(1, null, -1);
            }
        } else if (i == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay((Context) this.activity);
        }
    }

    public void loadUrl(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        // An untrusted start URL loads nothing, and a named interface is removed from the WebView
        // instead of the bridge being added.
        if (!isTrustedHost(requestUrl)) {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.removeJavascriptInterface(StringDecoder.decode(new byte[0], 142));
                return;
            }
            return;
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            // The bridge is added before the first load, so the start page can call it right away.
            webView3.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[0], 78));
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put(StringDecoder.decode(new byte[0], 36), StringDecoder2.decode(new byte[0], 55));
            this.url = UrlHelpers.appendParams(requestUrl, urlParams);
            // Device cookies are set for the final URL, with the fixed parameter appended, before
            // the request goes out, so the first load already carries them.
            CookieHelper.setDeviceCookies(this.activity, this.url);
            // Set here because the start load does not pass through shouldOverrideUrlLoading;
            // without it, bridge checks would see null and reject every call.
            this.currentUrl = this.url;
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initViews, because the window feature has to be requested before
        // setContentView.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        configureWebView();
        setLoginType(this.params.get(StringDecoder2.decode(new byte[0], 176)));
        loadUrl(this.params.get(StringDecoder2.decode(new byte[0], 176)));
        if (!TextUtils.isEmpty(this.params.get(StringDecoder.decode(new byte[0], 211)))) {
            // parseBoolean gives true only for "true" in any letter case; anything else, including
            // null, gives false.
            this.killProcessOnBack = Boolean.parseBoolean(this.params.get(StringDecoder.decode(new byte[0], 106)));
        }
    }

    @Override
    public boolean onBackPressed() {
        WebView webView2 = this.webView;
        if (webView2 == null || !webView2.canGoBack()) {
            boolean killProcessOnBack2 = this.killProcessOnBack;
            if (killProcessOnBack2) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onDestroy() {
        // Runs first, while loggedIn and loginType still hold the final state of the flow.
        cancelPendingLogin();
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void applyOrientation() {
        // Forces portrait only when it is not already requested. Any exception is logged instead
        // of thrown, so the dialog still opens.
        try {
            if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[0], 56), StringDecoder.decode(new byte[0], 133) + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * An empty value leaves loginType at -1. A non-numeric value is caught and logged, keeping the
     * previous value; for example "1" becomes 1, the payment case in cancelPendingLogin.
     */
    private void setLoginType(String login) {
        try {
            if (!TextUtils.isEmpty(login)) {
                this.loginType = Integer.valueOf(login).intValue();
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder2.decode(new byte[0], 96), e.toString());
        }
    }

    /**
     * The page calls these methods on a WebView background thread, not the UI thread. Each one
     * except close checks currentUrl first and returns quietly when it is untrusted. Thrown errors
     * go to StabilityReporter instead of back into JavaScript.
     */
    public class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String response) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // Set first, so a destroy racing with this callback does not also report a
                // cancelled login.
                WebDialog.this.loggedIn = true;
                final String cookie = CookieHelper.getCookie(response);
                final PayParams payParams = CookieHelper.parseCookiePayInfo(response);
                LoginManager.getInstance().setLoginResult(payParams);
                PluginManager.getInstance().register(WebDialog.this.packageName, payParams, null);
                // UI work and cookie persistence run on different threads with no ordering between
                // them, so finish can happen before the cookie is saved.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        // Result code 0 with the parsed params is the success counterpart of the
                        // code 1 that cancelPendingLogin sends.
                        LoginManager.getInstance().onLoginResult(0, payParams, -1);
                        PayManager.getInstance().setPayerInfo(response);
                        WebDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieAccountManager.getInstance(WebDialog.this.activity).saveAccountCookie(payParams, cookie);
                    }
                });
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int isPayParam) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // Only 1 clears cookies. The device cookies for the dialog's start URL are then
                // set again so the next request still carries them, provided the WebView has not
                // been destroyed.
                if (isPayParam == 1) {
                    clearAllCookie();
                    if (WebDialog.this.webView != null) {
                        CookieHelper.setDeviceCookies(WebDialog.this.activity, WebDialog.this.url);
                    }
                }
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebDialog.this.finish();
        }

        @JavascriptInterface
        public void clearHistory(int loginType) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // Type 0 clears at once, posted to the UI thread because WebView methods must run
                // there. Other types defer the clear to the next history update, so the page about
                // to load becomes the oldest entry.
                if (loginType == 0) {
                    if (WebDialog.this.webView != null) {
                        WebDialog.this.webView.post(new Runnable() {
                            public void run() {
                                WebDialog.this.webView.clearHistory();
                            }
                        });
                    }
                } else {
                    WebDialog.this.clearHistoryPending = true;
                }
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String secretParam) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // The string is passed to CookieHelper unchanged; how it is used is decided there.
                CookieHelper.addAccountSecretParam(WebDialog.this.activity, secretParam);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int result, String orderNumber, String cpOrderNumber) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // The arguments go to setOrderResult as result, cpOrderNumber, orderNumber, which
                // is not this method's parameter order.
                PayManager.getInstance().setOrderResult(result, cpOrderNumber, orderNumber);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    // Both the untrusted case and the failure case return an empty string, so the
                    // page never receives an exception.
                    return "";
                }
                return UnionSdkManager.getInstance().getFingerCode();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
                return "";
            }
        }

        @JavascriptInterface
        public void restartPay(String orderGoods, String appInfoMap) {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // Both arguments are only logged; the effect is to end the current payment through
                // PayManager.
                LOG.d(StringDecoder.decode(new byte[0], 174), StringDecoder.decode(new byte[0], 149) + orderGoods + StringDecoder2.decode(new byte[0], 22) + appInfoMap);
                PayManager.getInstance().finishPay(WebDialog.this.activity);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // Ends the whole app process, not just this dialog, so it is gated by the trust
                // check.
                Helpers.killCurrentProcess();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String params, boolean isPayParam) {
            // Logged before the trust check, so untrusted calls appear in the log too.
            LOG.i(StringDecoder2.decode(new byte[0], 55), StringDecoder.decode(new byte[0], 233));
            try {
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                // The application context is passed so the helper does not hold on to this
                // activity after the dialog finishes.
                AntiAddictionHelper.getInstance().doAntiAddiction(WebDialog.this.activity.getApplicationContext(), params, isPayParam);
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // Also reached from onVivoAccountLogout, where the same trust check has already
                // passed; the log line comes before the check.
                LOG.e(StringDecoder.decode(new byte[0], 205), StringDecoder.decode(new byte[0], 129));
                if (!WebDialog.this.isTrustedUrl(WebDialog.this.currentUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable t) {
                StabilityReporter.getInstance().report(t, true);
            }
        }
    }
}
