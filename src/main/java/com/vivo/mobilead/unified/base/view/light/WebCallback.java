package com.vivo.mobilead.unified.base.view.light;

import com.vivo.mobilead.model.AdEventTypes;

/**
 * What an ad's web page and its media report to the view that hosts them; each call does nothing
 * unless the host overrides it.
 */
public abstract class WebCallback {

    public void onTick() {
    }

    public void onPageReady() {
    }

    public void onLoadUrl(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onError() {
    }

    public void onDownloadClick(int result, boolean deepLink, AdEventTypes.AdClickMode clickMode) {
    }

    public void onClick(int result, boolean deepLink, AdEventTypes.AdClickMode clickMode) {
    }

    public void onClose() {
    }
}
