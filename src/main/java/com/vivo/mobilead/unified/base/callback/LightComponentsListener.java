package com.vivo.mobilead.unified.base.callback;

/**
 * Listener of a light-components page (AdWebView), handed to its JS bridge.
 */
public interface LightComponentsListener {
}
