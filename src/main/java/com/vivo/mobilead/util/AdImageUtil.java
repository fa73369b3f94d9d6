package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterialInfo;

/**
 * How an ad's images are to be shown.
 */
public class AdImageUtil {

    /** The image style the server gives the ad's material (4 a long image), 0 when it has no material. */
    public static int getImageStyle(AdItem2 ad) {
        AdMaterialInfo material = ad.getMaterial();
        return material == null ? 0 : material.getImageStyle();
    }
}
