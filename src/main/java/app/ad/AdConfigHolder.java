package app.ad;

import app.ad.model.AdConfig;

/** The ad config in use, when the ad layer has one. */
public class AdConfigHolder {
    public static AdConfig current;
}
