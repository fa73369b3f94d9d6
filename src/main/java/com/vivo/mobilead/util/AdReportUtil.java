package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;

/**
 * Puts an ad's texts into its views.
 */
public class AdReportUtil {

    public static void bindText(Context context, AdItem2 ad, TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
