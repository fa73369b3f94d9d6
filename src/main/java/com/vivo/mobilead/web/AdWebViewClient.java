package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem2;

/**
 * Page client of the ad web views: web links load in the page; when the ad's web option allows it,
 * other links (deeplinks, store pages) open in the app that handles them.
 */
public class AdWebViewClient extends WebViewClient {
    private final Context context;
    private final boolean openApps;

    public AdWebViewClient(Context context, WebView webView, View host, boolean webOption, boolean smartH5, AdItem2 adItem) {
        this.context = context;
        this.openApps = webOption;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || !openApps) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException noApp) {
            return false;
        }
        return true;
    }
}
