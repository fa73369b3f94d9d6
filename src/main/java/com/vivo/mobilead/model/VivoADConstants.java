package com.vivo.mobilead.model;

/**
 * Constants of the ad SDK's reports.
 */
public class VivoADConstants {

    /** Ad events reported to the ad server. */
    public enum AdModel {
        SHOW, CLICK, EXPOSURE, PLAY_START, PLAY_END, WEB_VIEW
    }
}
