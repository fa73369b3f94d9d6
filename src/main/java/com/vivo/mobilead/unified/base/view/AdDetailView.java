package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AdTypeUtil;

/**
 * The app's details under an end card's button: who made the app and which version it is, for app ads only.
 */
public class AdDetailView extends LinearLayout {
    protected final TextView detailView;
    /** What stands between the developer and the version. */
    protected String separator = " ";

    public AdDetailView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(Color.GRAY);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        addView(detailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Beside the video: one line, cut at its end. */
    public void applyWideStyle() {
        detailView.setSingleLine();
        detailView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Below the video, compact: one smaller line. */
    public void applyCompactStyle() {
        applyWideStyle();
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public void bindData(AdItem2 ad, boolean visible, String videoToken) {
        if (!visible || !AdTypeUtil.isAppAd(ad)) {
            setVisibility(GONE);
            return;
        }
        AdAppInfo app = ad.getAppInfo();
        detailView.setText(app.getDeveloper() + separator + app.getVersionName());
        setVisibility(VISIBLE);
    }
}
