/*
 * Shows a survey page in a WebView and reports to a shared callback whether it was completed.
 * onCreate reads the page URL from the launching intent and sets up the WebView. A JavaScript
 * bridge lets the page report its result, which sets isFinish and notifies the callback. Pausing
 * before completion reports false. With no URL, a toast in the device language is shown and the
 * activity finishes.
 */
package com.talrora;

import app.activity.SingletonCallback;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zf.wkcsf.vivo.R;

import java.util.Locale;

/**
 * 问题调查
 */
public class SurveyActivity extends AppCompatActivity{

    /**
     * Assigned by initWebView, which must run after setContentView.
     */
    public WebView webView;
    public String url;
    public String baseUrl =
            StringDecoder2.decode(new byte[]{},              222);
    /**
     * Guards onPause: only while this is false does a pause report an incomplete survey.
     */
    public boolean isFinish = false;

    public final void initWebView(){
        webView = (WebView) findViewById(R.id.amw);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        initWebView();

        Intent bd = getIntent();
        url = bd.getStringExtra(
                               StringDecoder.decode(new byte[]{         },   192));

        // The URL must be read before setupWebView, which either loads it or finishes the activity
        // when it is null.
        setupWebView();

        //问卷初始状态
        isFinish = false;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Each pause before completion sends false again; after the page reports completion,
        // pauses send nothing.
        if(!isFinish){
            SingletonCallback.getInstance().notifyResponse(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File URLs may not read other files or other origins, while plain file and content access
        // stay allowed.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        //web must enableJS
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes SurveyJsBridge to page scripts under a fixed name; only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new SurveyJsBridge(),
				                       StringDecoder.decode(new byte[]{     },   118));
        //h5 dom storage based.
        webView.getSettings().setDomStorageEnabled(true);
        //requestFoucs
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        //zoom out webbrowser.
        webView.getSettings().setLoadWithOverviewMode(true);

        // Mixed-content mode needs API 21 and safe browsing needs API 26, hence the version
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // finish only schedules closing, so the WebViewClient below is still attached in the null
        // case.
        if(url!=null){
            webView.loadUrl(url);
        }else{

            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();

            if(language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{},                       171))){
                Toast.makeText(this, StringDecoder2.decode(new byte[]{},                   131),
                               Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, StringDecoder.decode(new byte[]{},                  116),
                               Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public  boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page load, a fixed string is passed to loadUrl to run in
                // the page.
                String jsInvokeAndroidDec =
                StringDecoder.decode(new byte[]{          },                      221);
                view.loadUrl(jsInvokeAndroidDec);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }


        });
    }

    /**
     * 供网页js调用的接口
     */
    public final class SurveyJsBridge {

        @JavascriptInterface
        public void showDescription(String data){
            LogUtils.logInfo(baseUrl,
                             StringDecoder2.decode(new byte[]{          },  12)+url+
                             StringDecoder2.decode(new byte[]{},               192)+data);

            if (data.equals(
                            StringDecoder2.decode(new byte[]{},                 95))) {

                isFinish = true;
                SingletonCallback.getInstance().notifyResponse(true);
            } else {

                isFinish = false;
                SingletonCallback.getInstance().notifyResponse(false);
            }
        }
    }
}
