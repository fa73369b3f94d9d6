package com.vivo.mobilead.unified.base.view.adinfo;

/**
 * What an ad's interactive page calls from its script.
 */
public interface JsActions {
    void downloadApp();

    void reportAdEvent(String event, String params);

    Boolean isViewable();
}
