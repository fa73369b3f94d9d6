/*
 * Lays out one horizontal row, stars first and then a gray download-count text, and only forwards
 * values: setRating goes to the star view and setDownloadStr goes to the text, with no formatting
 * done here.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.RatingView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A card's row with the app's star rating and its download count.
 */
public class DownloadRatingView extends LinearLayout {
    private final RatingView ratingView;
    private final TextView downloadView;

    public DownloadRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingView = new RatingView(context);
        addView(ratingView);
        downloadView = new TextView(context);
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        downloadView.setTextColor(Color.GRAY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 6 dp gap keeps the count from touching the stars, and the row's gravity centres both
        // vertically.
        params.leftMargin = DensityUtils.dp2px(context, 6.0f);
        addView(downloadView, params);
    }

    public void setRating(float rating) {
        // The rating is passed on unchanged; its range is whatever the star view accepts.
        ratingView.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadView.setText(text);
    }
}
