package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.appinfo.BackgroundUtil;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.VivoADConstants;

/**
 * Puts an ad's texts into its views and reports its cards' exposure.
 */
public class AdReportUtil {

    public static void bindText(Context context, AdItem2 ad, TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Reports that the ad's card shows, with the title it shows. */
    public static void reportShow(Context context, AdItem2 ad, TextView titleView, String title, View button, View card) {
        ReportUtil.reportAdEvent(ad, VivoADConstants.AdModel.SHOW, title);
    }

    /** Reports that an ad's card came on screen: how it stands (beside or below the video) and in which scene. */
    public static void reportExposure(Context context, AdItem2 ad, TextView titleView, String title, View actionView,
            View card, BackgroundUtil.CardStyle style, int scene) {
        ReportUtil.reportAdEvent(ad, VivoADConstants.AdModel.SHOW, style + "/" + scene);
    }
}
