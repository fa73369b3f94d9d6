package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/**
 * Which parts of an ad take clicks.
 */
public class AdClickChecker {

    /** The whole card (image, icon, texts) takes clicks when the ad's click-area config is on. */
    public static boolean isAreaClickable(AdItem2 ad) {
        return ad != null && ad.getAdConfig() != null && ad.getAdConfig().isEnabled();
    }
}
