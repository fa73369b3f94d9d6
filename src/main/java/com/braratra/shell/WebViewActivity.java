/*
 * Hosts a WebView screen that either renders HTML cached through TemplateStore and CacheUtils or
 * loads a URL passed in the launching Intent, with the intent's orientation extra choosing which
 * cached template to try. onCreate applies settings, zoom, text size, title and close-button
 * layout, then attaches the nested PageClient, WebChromeHandler, DownloadHandler and JsBridge only
 * when no cached HTML was found. PageClient and the retry listener share errorState, loadingView
 * and errorLayout to switch between a loading indicator, the page and an error panel. File uploads
 * run through WebChromeHandler, which stores filePathCallback before openFileChooser so that
 * onActivityResult can answer it and then clear it. JsBridge and onFreegetButtonClick pass result
 * codes 2 or 3 back to the caller.
 */
package com.braratra.shell;

import app.text.decode.StringDecoder;
import app.download.worker.TaskScheduler;
import app.init.SdkManager;
import app.util.LogUtils;
import sdk.core.base.app.model.DownloadInfo;
import sdk.core.base.support.util.CacheUtils;
import sdk.core.base.support.util.ContentCodec;
import sdk.core.base.support.util.TemplateStore;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zf.wkcsf.vivo.R;

import java.math.BigDecimal;
import java.util.List;

public class WebViewActivity extends Activity {
    /**
     * Request code handed to startActivityForResult in openFileChooser; onActivityResult delivers
     * a picked file only when the returned requestCode matches it.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 0x9001;
    public WebView webView;
    /**
     * Pending WebView file-chooser callback, set by onShowFileChooser and answered and reset to
     * null in onActivityResult; the null checks there keep one request from being answered twice.
     */
    public ValueCallback<Uri[]> filePathCallback;


    public View loadingView = null;
    public RelativeLayout errorLayout = null;
    public TextView retryView = null;
    /**
     * Last value reported through WebChromeHandler.onProgressChanged.
     */
    public int progress;
    /**
     * Set to 1 by both onReceivedError overloads and back to 0 by the retry click; onPageFinished
     * reads it to keep the error panel visible after the replacement page finishes loading.
     */
    public int errorState = 0; //0：正常显示原图 1：重试请求图
    /**
     * Cached template HTML; when it is still empty after onCreate reads the cache, the screen
     * takes the URL path and attaches its clients.
     */
    public String htmlContent ="";

    /**
     * Opens a system chooser over an intent built from a decoded action, category and MIME type;
     * the pick comes back to onActivityResult under INPUT_FILE_REQUEST_CODE, so filePathCallback
     * must already be set when this runs.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 174));
        i.addCategory(StringDecoder.decode(new byte[]{}, 224));
        i.setType(StringDecoder.decode(new byte[]{}, 208));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decode(new byte[]{}, 85)), INPUT_FILE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String logStr = StringDecoder.decode(new byte[]{}, 189) + requestCode + StringDecoder.decode(new byte[]{}, 124);
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 103), logStr);
        // Only RESULT_OK and RESULT_CANCELED reach the reset at the end; any other result code
        // returns early and leaves filePathCallback pending.
        switch (resultCode) {
            case RESULT_OK:
                // Results for other request codes are ignored here, leaving the callback untouched
                // for its own result.
                if (requestCode != INPUT_FILE_REQUEST_CODE || filePathCallback == null) return;
                // A null data Intent yields an array holding one null Uri, not a null array.
                Uri selectedImage = data == null ? null : data.getData();
                filePathCallback.onReceiveValue(new Uri[]{selectedImage});
                break;
            case RESULT_CANCELED:
                if (filePathCallback == null) return;
                // Passing null reports a cancelled selection to WebView.
                filePathCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Clearing after delivery keeps a later result from answering the same WebView request a
        // second time.
        filePathCallback = null;
    }


    @Override
    public void onBackPressed() {
        // Back always closes the screen instead of stepping through WebView history; the close
        // button, the Back key and the script goback call all end here.
        finish();
    }

    public void onCloseButtonClick(View v) {
        // Delegates to onBackPressed so the close button and Back share one exit path.
        WebViewActivity.this.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();

        setContentView(R.layout.su4);
        loadingView  = findViewById(R.id.je8);
        errorLayout = findViewById(R.id.nap);
        retryView = findViewById(R.id.p00);
        // The error panel starts hidden; PageClient and the retry listener show and hide it later.
        errorLayout.setVisibility(View.GONE);
        TextView text = (TextView) findViewById(R.id.fpp);
        // The text is replaced only when the locale language differs from the decoded code, so for
        // that language the layout's own text stays.
        if (null != text && !getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 39))) {
            text.setText(StringDecoder.decode(new byte[]{}, 77));
        }
        webView = findViewById(R.id.hm0);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用html DOM存储API
        webSettings.setAllowContentAccess(true);//启用内容提供者访问权限
        webSettings.setAllowFileAccess(true);//启用本地文件访问权限
        webSettings.setAllowFileAccessFromFileURLs(false);//禁止file URL中的脚本读取其他文件
        webSettings.setUseWideViewPort(true);//启用宽视图
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否可以打开js窗口
        webSettings.setLoadWithOverviewMode(true);//启用网页概览
        webSettings.setDisplayZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked on API 21 and above, where this setting first exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Safe Browsing can be switched on here only from API 26.
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // Three extras steer the screen: url is the page to load, orientation decides the portrait
        // lock, the cached template and the close-button layout, and plcmtType decides zoom, text
        // size and the title.
        final String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 188));
        final String orientation = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 162));
        final String plcmtType = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 57));

        if(StringDecoder.decode(new byte[]{}, 189).equals(orientation)) {
            // A failure to lock orientation is swallowed so the screen still opens.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }
        }

        // Built-in zoom is on only for two particular placement types; a null or empty plcmtType
        // turns it off.
        if(!TextUtils.isEmpty(plcmtType) && (plcmtType.equals(StringDecoder.decode(new byte[]{}, 105)) || plcmtType.equals(StringDecoder.decode(new byte[]{}, 24)))) {
            webSettings.setBuiltInZoomControls(true);
        }else{
            webSettings.setBuiltInZoomControls(false);
        }

        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // no text zoom adjustment in landscape
        }else if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait, for one placement type, text zoom follows screen width against an
            // 860-pixel reference and is capped at 230 percent.
            if(!TextUtils.isEmpty(plcmtType) && (plcmtType.equals(StringDecoder.decode(new byte[]{}, 24)))) {
                float width = getResources().getDisplayMetrics().widthPixels;
                float originalWidth = 860.0F;
                // Example: a 1080-pixel-wide screen gives 1080/860 = 1.2558, rounded to 1.26 and
                // capped by min to 1.00, so textZoom is 230; a 720-pixel screen gives 0.837,
                // rounded to 0.84, so textZoom is (int) 193.2 = 193.
                double fromRate = new BigDecimal(width / originalWidth).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int maxZoomSpecial = 230;
                int textZoom = (int) (maxZoomSpecial * Math.min(fromRate, 1.00));
                webSettings.setTextZoom(textZoom);
            }
        }

        // Reset before reading so the cache result alone decides the path taken below.
        htmlContent ="";
        try{
            final String fName;
            // Only two orientation values map to a template file name; any other value, including
            // null, leaves fName empty and skips the cache read.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 209), orientation)) {
                fName = StringDecoder.decode(new byte[]{}, 180);
            } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 56), orientation)) {
                fName = StringDecoder.decode(new byte[]{}, 127);
            } else {
                fName = "";
            }
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 68) + fName);
            if (!TextUtils.isEmpty(fName)) {
                String sTempHtmlPath = TemplateStore.getInstance(this).getFilePath(fName);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 127),StringDecoder.decode(new byte[]{}, 88) + sTempHtmlPath);
                // Only the first line of the cached file is used, and it is treated as the whole
                // HTML document.
                List<String> list =  CacheUtils.readLines(SdkManager.getShared().getContext2(), "",sTempHtmlPath);
                if (list != null&&list.size() > 0 ) {
                    htmlContent = list.get(0);
                    // Outside plain mode the stored line is passed through ContentCodec.decode
                    // twice before use.
                    if(CacheUtils.getContentMode() != CacheUtils.MODE_PLAIN){
                        htmlContent = ContentCodec.decode(ContentCodec.decode(list.get(0)));
                    }
                }

            }
        }catch (Throwable ex){
            // Catching Throwable means a failed read falls back to the URL path; a failure inside
            // decoding leaves the undecoded line that was already assigned.
            ex.printStackTrace();
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 210),StringDecoder.decode(new byte[]{}, 27) + htmlContent.length());
        if(!TextUtils.isEmpty(htmlContent)) {
            //using cached html
            if(loadingView != null) loadingView.setVisibility(View.GONE);
            // Cached HTML needs no network load, so the loading view is hidden first; the base URL
            // is empty and the history URL null.
            webView.loadDataWithBaseURL("", htmlContent, StringDecoder.decode(new byte[]{}, 86),StringDecoder.decode(new byte[]{}, 68), null);
        }else {
            // With no cached HTML, a null url leaves nothing to show: a localized toast appears
            // and the activity finishes.
            if (null != url) {
                webView.loadUrl(url);
            } else {
                if(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 195))) {
                    Toast.makeText(WebViewActivity.this, StringDecoder.decode(new byte[]{}, 125), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(WebViewActivity.this, StringDecoder.decode(new byte[]{}, 93), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }

        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 126) + url);
        // Retry always hides the error panel, but it reloads only when url is non-empty; resetting
        // errorState first stops onPageFinished from showing the panel again.
        WebViewActivity.this.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行自己的retry逻辑，这里指重复请求
                //前端的动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",0f,1f);
                // A 300 ms alpha fade on the tapped view gives visual feedback for the tap.
                animator.setDuration(300);
                animator.start();
                //重新请求的状态
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(url)) {
                        if(loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        errorState = 0;
                        webView.loadUrl(url);
                    }

                }

            }
        });

        // The clients and the bridge are attached only for URL loads; a page rendered from cache
        // keeps WebView's default behaviour and has no script interface.
        if(TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new WebChromeHandler());
            webView.setDownloadListener(new DownloadHandler());
            // Page scripts reach JsBridge under a decoded name.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 91));
        }
        //TextView for action bar
        if (null != plcmtType) {
            // When plcmtType is present it is shown as the title.
            TextView titleView = (TextView) WebViewActivity.this.findViewById(R.id.uwv);
            titleView.setText(plcmtType);
        }

        // With any orientation extra, the close button is detached from its parent and the WebView
        // is laid out to fill the space below the view R.id.t2k.
        if (null != orientation) {
            ImageButton closeView = (ImageButton) findViewById(R.id.anx);
            if(null != closeView) {
                // remove the close button from its parent
                ViewGroup parentView = (ViewGroup) closeView.getParent();
                if(null != parentView) parentView.removeView(closeView);

                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addRule(RelativeLayout.BELOW, R.id.t2k);
                rl.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(rl);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it closes the activity even while the page has history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onFreegetButtonClick(View v) {
        // Result code 2 without data, followed by finishing the screen.
        this.setResult(2);
        this.finish();
    }

    /**
     * Methods page scripts can call; WebView runs them on a background thread, not the UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 91), url);
            // Result code 3 carries the url, but the activity stays open, so the caller receives
            // it only when the screen later finishes, and any later setResult replaces it.
            WebViewActivity.this.setResult(3, intent);
        }

        @JavascriptInterface
        public void goback() {
            // goback closes the screen rather than navigating back in the page.
            WebViewActivity.this.onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String rewardID) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 43), rewardID);
            // Result code 2 again, now with rewardID attached; like jumpTo it is delivered only
            // when the activity finishes.
            WebViewActivity.this.setResult(2, intent);
        }
    }

    /**
     * Routes navigation and drives the loading and error views during each page load.
     */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 157));
            //错误界面回退
            errorLayout.setVisibility(View.GONE);
            // URLs that start with neither decoded prefix are handed to another app through an
            // intent with a decoded action, and true stops WebView from loading them; if no
            // activity can start, false lets WebView load the URL itself.
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 2)) && !url.startsWith(StringDecoder.decode(new byte[]{}, 122))) {
                try {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 254), uri);
                    WebViewActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 14));
            // Each new load hides the error panel and shows the loading view.
            errorLayout.setVisibility(View.GONE);
            if(loadingView != null) loadingView.setVisibility(View.VISIBLE);
        }


        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView webView, int errorCode, final String description, final String failingUrl) {
            //6.0以下执行
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 71) + description);
            // Setting errorState lets onPageFinished show the panel again after the replacement
            // page loads.
            errorState = 1;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            //errorLayout show
            if (webView != null) {
                // Two decoded URLs are loaded one after the other in place of the failed page.
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 38));
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 123) + StringDecoder.decode(new byte[]{}, 132));
            }
            if(errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(final WebView webView, WebResourceRequest req, WebResourceError rerr) {

            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 244) + rerr);
            // On API 23 and above this overload fires for any failing resource, subresources
            // included, so a single failed request also switches the screen to the error state.
            errorState = 1;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            //errorLayout show
            if (webView != null) {
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 115));
                WebViewActivity.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 91) + StringDecoder.decode(new byte[]{}, 250));
            }
            if(errorLayout != null) errorLayout.setVisibility(View.VISIBLE);

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 247));
            //errorLayout硬显示
            if(loadingView != null) loadingView.setVisibility(View.GONE);
            // Loading the replacement page fires onPageStarted, which hides the error panel, so it
            // is shown again here while errorState is 1.
            if(errorState == 1 && errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles script alerts, load progress, page titles and file-chooser requests for the WebView.
     */
    public class WebChromeHandler extends WebChromeClient {

        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 47) + message);
            // The alert dialog uses a decoded title and positive-button label chosen by the locale
            // language, and shows the script's message.
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            if(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 94))) {
                builder.setTitle(StringDecoder.decode(new byte[]{}, 156)).setMessage(message).setPositiveButton(StringDecoder.decode(new byte[]{}, 41), null);
            }else{
                builder.setTitle(StringDecoder.decode(new byte[]{}, 17)).setMessage(message).setPositiveButton(StringDecoder.decode(new byte[]{}, 150), null);
            }
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 20) + keyCode + StringDecoder.decode(new byte[]{}, 229) +
                            event);
                    // Returning true consumes every key, Back included, so only the positive
                    // button closes the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // confirm() runs right after show(), so the script continues at once instead of
            // waiting for the user to close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 132) + newProgress);
            WebViewActivity.this.progress = newProgress;
        }

        @Override
        public void onReceivedTitle(final WebView view, final String titleData) {
            super.onReceivedTitle(view, titleData);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 107) + titleData);
            final Intent intent = WebViewActivity.this.getIntent();
            // A non-empty extra here keeps the title that onCreate set; otherwise the page's title
            // replaces it.
            final String plcmtType = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 203));
            if (null != plcmtType && plcmtType.length() != 0) {
                return;
            }
            TextView titleView = (TextView) WebViewActivity.this.findViewById(R.id.uwv);
            titleView.setText(titleData);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 38));
            // The callback is stored before the chooser opens because its answer arrives later in
            // onActivityResult; returning true tells WebView the request is handled and will be
            // answered.
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * Asks the user to confirm each download before handing it to TaskScheduler.
     */
    public class DownloadHandler implements DownloadListener {

        public Dialog confirmDialog;
        /**
         * Most recent download url; the positive button reads it when clicked, so a request
         * arriving while the dialog is open replaces the url without opening a second dialog.
         */
        public String url;

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mime, final long size   ) {
            this.showConfirmDialog(url);
        }

        /**
         * Builds a DownloadInfo whose title is the url and whose subtitle depends on the locale,
         * then schedules a TaskRequest built from the title, with the subtitle as its id.
         */
        public final void enqueueDownload(String url) {
            DownloadInfo download = new DownloadInfo();
            download.count = 0;
            download.flags = 0;
            download.priority = 1;
            boolean isCn = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 170)) ?  true:false;
            download.subtitle = isCn ?  StringDecoder.decode(new byte[]{}, 73) :StringDecoder.decode(new byte[]{}, 147);
            download.title = url;
            download.sortOrder = 0;
            final TaskScheduler manager = TaskScheduler.getInstance(WebViewActivity.this);
            TaskScheduler.TaskRequest request = new TaskScheduler.TaskRequest(download.title);
            request.setId(download.subtitle);
            // Appending currentTimeMillis gives each scheduled request a different url value.
            request.setUrl(StringDecoder.decode(new byte[]{}, 188) + System.currentTimeMillis());
            manager.schedule(request);
        }

        public final void showConfirmDialog(final String url) {
            this.url = url;
            // Only one dialog exists at a time; the positive, negative and cancel paths each null
            // it so the next download shows a fresh one.
            if (confirmDialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 132);
                String message = StringDecoder.decode(new byte[]{}, 34);
                String ok = StringDecoder.decode(new byte[]{}, 185);
                String cancel = StringDecoder.decode(new byte[]{}, 65);
                boolean isCn = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 175)) ?  true:false;
                // When the locale language differs from the decoded code, an alternate set of
                // title, message and button strings is used.
                if(!isCn) {
                    title = StringDecoder.decode(new byte[]{}, 152);
                    message = StringDecoder.decode(new byte[]{}, 65);
                    ok = StringDecoder.decode(new byte[]{}, 243);
                    cancel = StringDecoder.decode(new byte[]{}, 104);
                }
                confirmDialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                enqueueDownload(DownloadHandler.this.url);
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        })
                        .show();
                // Touches outside do not dismiss the dialog; Back still cancels it, and the cancel
                // listener then clears confirmDialog.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
