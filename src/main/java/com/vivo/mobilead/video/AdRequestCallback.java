package com.vivo.mobilead.video;

/**
 * The ad request's callback that an ad dialog is handed and keeps for its presenter.
 */
public interface AdRequestCallback {
}
