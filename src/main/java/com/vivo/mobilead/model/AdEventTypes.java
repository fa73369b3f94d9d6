package com.vivo.mobilead.model;

/** Event kinds the ad SDK reports. */
public class AdEventTypes {

    /** How an ad was clicked. */
    public enum AdClickMode {
        WIDGET,
        WIDGET_CLICK,
        CLICK,
        VIEW_CLICK,
        FEEDBACK,
        ITEM_CLICK,
        BUTTON,
        CARD,
        BACKGROUND,
        WEB_VIEW
    }
}
