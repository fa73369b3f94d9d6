package com.vivo.mobilead.unified.base.lottie.widget;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.light.AdWebView2;
import com.vivo.mobilead.unified.base.view.light.WebCallback;

/**
 * Template element that plays an ad's H5 media (its interactive page, or its smart H5 page for
 * download ads) in an AdWebView2; the reward page drives it through AdComponentController.
 */
public class MediaView extends NativeViewBase {
    private final AdWebView2 webView;

    public MediaView(VafContext context, ViewCache cache) {
        super(context, cache);
        webView = new AdWebView2(context.forViewConstruction());
        __mNative = webView;
    }

    /** Loads the ad's page; set the mode (setMediaEnabled, setLooped) before. */
    public void bind(AdItem2 adItem, String posId, BackUrlInfo backUrlInfo, int from, int pos) {
        webView.loadAd(adItem, posId, backUrlInfo, from, pos);
    }

    public void setMediaListener(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    /** Interactive page: the page gets play/pause/mute and reports its download clicks. */
    public void setMediaEnabled(boolean enabled) {
        webView.setInteract(enabled);
    }

    /** Smart H5 page: preloaded, with the page's download bridge. */
    public void setLooped(boolean looped) {
        webView.setSmartH5(looped);
    }

    public void setMuted(boolean muted) {
        webView.setMute(muted);
    }

    /** Where the page is shown from (reported with its download clicks). */
    public void setState(int state) {
        webView.setFrom(state);
    }

    /** Tells a preloaded page whether it is still preloading (1) or shown (0). */
    public void seekTo(int position) {
        webView.setPreloadFlag(position);
    }

    public void start() {
        webView.resume();
    }

    public void play() {
        webView.resume();
    }

    public void pause() {
        webView.pause();
    }

    public void destroy() {
        webView.destroy();
    }
}
