package com.vivo.mobilead.model;

/**
 * Constants of the ad SDK's reports.
 */
public class VivoADConstants {

    /** Ad events reported to the ad server. */
    public enum AdModel {
        SHOW, CLICK
    }
}
