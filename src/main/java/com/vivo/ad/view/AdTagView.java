package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * The small "ad" tag over an ad: the advertiser's logo, its name and the tag text in one row.
 */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView tagView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dp2px(context, 3);
        setPadding(pad, 0, pad, 0);
        int size = DensityUtils.dp2px(context, 12);
        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(size, size));
        titleView = new TextView(context);
        addView(titleView);
        tagView = new TextView(context);
        addView(tagView);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTextStyle(int sizeDp, int color) {
        for (TextView text : new TextView[]{titleView, tagView}) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            text.setTextColor(color);
        }
    }

    /** Shows the logo (when there is one), the title and the tag, with a bar between them when divided. */
    public void setTagContent(Bitmap logo, String title, String tag, boolean divided) {
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        tagView.setText(divided && titleView.getVisibility() == VISIBLE ? " | " + tag : tag);
    }
}
