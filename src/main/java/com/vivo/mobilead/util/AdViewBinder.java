package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.model.VivoADConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** Binds an ad's data into views that it adds to an ad's layout. */
public class AdViewBinder {

    /** Reports that the ad's laid-out view shows it. */
    public static void bindAdView(View view, AdItem2 ad) {
        ReportUtil.reportAdEvent(ad, VivoADConstants.AdModel.SHOW, "");
    }

    /**
     * Shows the ad's title in the given title view, first adding a new one to the container when there is
     * none; a click on it goes to the listener as a widget click. Returns the title view.
     */
    public static TextView updateTitleView(Context context, View container, AdItem2 ad, TextView titleView,
                                           AdWidgetClickListener listener) {
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            ((ViewGroup) container).addView(titleView);
        }
        AdReportUtil.bindText(context, ad, titleView, AdInfoHelper.getTitle(ad));
        if (listener != null) {
            titleView.setOnClickListener(v -> listener.onWidgetClick(v,
                    new AdClickInfo().setClickMode(AdEventTypes.AdClickMode.WIDGET)));
        }
        return titleView;
    }
}
