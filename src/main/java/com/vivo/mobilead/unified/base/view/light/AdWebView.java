/*
 * Shows ad pages in a transparent web view brought to the front. loadAd installs an
 * AdWebViewClient built from the ad's web options, which reports load errors with the ad and the
 * requested url. setLightComponentsListener exposes a JavaScript interface wired to the listener.
 * Cookie access follows the ad's config when one is present.
 */
package com.vivo.mobilead.unified.base.view.light;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    
    private LightComponentsListener componentsListener;
    private AdItem2 adModel;
    private String decodedText64 = StringDecoder.decode(new byte[] {114}, 64);

    private String decodedText140 = StringDecoder.decode(new byte[] {-72}, 140);

    private String decodedText17 = StringDecoder.decode(new byte[] {}, 17);

    public AdWebView(Context context) {
        super(context, false);
        init();
    }

    /**
     * Each non-null listener adds a new interface under the same name; a null listener only clears
     * the field.
     */
    public void setLightComponentsListener(LightComponentsListener callback) {
        this.componentsListener = callback;
        if (componentsListener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(
                            getContext(),
                            this, componentsListener),
                    StringDecoder.decode(new byte[] {}, 70));
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(final AdItem2 adItem, final String url) {
        this.adModel = adItem;
        // adModel is stored even when null, so getAdModel then returns null and no web view client
        // is installed.
        if (adItem == null) {
            return;
        }
        AdConfig adSourceModel = adItem.getAdConfig();
        if (adSourceModel != null) {
            // Without an AdConfig, isCookieAccess keeps whatever value it already had.
            this.isCookieAccess = adSourceModel.isCookieAccess();
        }

        AdWebViewClient adWebViewClient = new AdWebViewClient(getContext(), 
                this, this, 
                adItem.getWebOption(), false, adItem) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 上报加载失败
                ReportUtil.reportLoadError(adModel, url, 1);
            }
        };
        setWebViewClient(adWebViewClient);
    }

    public static AdItem2 getAdModel(AdWebView webView) {
        return webView.adModel;
    }
}
