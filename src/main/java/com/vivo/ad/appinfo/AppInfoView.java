package com.vivo.ad.appinfo;

import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.IndexedClickAdView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class AppInfoView extends LinearLayout {
    private TextView appSizeView;
    private LinearLayout scoreLayout;
    private TextView descView;
    private TextView downloadCountView;
    private LinearLayout.LayoutParams buttonParams;
    private LinearLayout.LayoutParams descParams;
    private IndexedClickAdView iconView;
    private LinearLayout.LayoutParams scoreParams;
    private RatingView ratingView;
    private TextView titleView;
    private LinearLayout.LayoutParams titleParams;
    private TextView spanDescView;

    public AppInfoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AppInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AppInfoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(1);
        setGravity(17);
        iconView = new IndexedClickAdView(context, DensityUtils.dp2px(context, 16.0f));
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 60.0f), DensityUtils.dp2px(context, 60.0f));
        iconView.setLayoutParams(layoutParams);
        titleView = new TextView(context);
        titleParams = new LayoutParams(-2, -2);
        titleParams.topMargin = DensityUtils.dp2px(context, 17.0f);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DensityUtils.dp2px(context, 181.0f));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoder2.decode(new byte[]{}, 234), 0));
        titleView.setTextSize(1, 22.0f);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 155)));
        descView = new TextView(context);
        descParams = new LayoutParams(-2, -2);
        descParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        descView.setLayoutParams(descParams);
        descView.setTextSize(0, (float) DensityUtils.dp2px(context, 15.0f));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dp2px(context, 260.0f));
        descView.setAlpha(0.7f);
        descView.setGravity(17);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 13)));
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(0);
        scoreLayout.setGravity(16);
        scoreParams = new LayoutParams(-2, -2);
        scoreParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        scoreLayout.setLayoutParams(scoreParams);
        ratingView = new RatingView(context);
        View ratingDivider = new View(context);
        View sizeDivider = new View(context);
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dp2px(context, 1.0f), DensityUtils.dp2px(context, 8.0f));
        dividerParams.leftMargin = DensityUtils.dp2px(context, 8.0f);
        dividerParams.rightMargin = DensityUtils.dp2px(context, 8.0f);
        ratingDivider.setLayoutParams(dividerParams);
        ratingDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 9)));
        sizeDivider.setLayoutParams(dividerParams);
        sizeDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 241)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(0, (float) DensityUtils.dp2px(context, 15.0f));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 145)));
        Drawable b = com.vivo.mobilead.util.DrawableUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 124));
        if (b != null) {
            b.setBounds(0, 0, DensityUtils.dp2px(context, (float) b.getMinimumWidth()), DensityUtils.dp2px(context, (float) b.getIntrinsicHeight()));
            this.downloadCountView.setCompoundDrawables((Drawable) null, (Drawable) null, b, (Drawable) null);
            this.downloadCountView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0f));
        }
        appSizeView = new TextView(context);
        appSizeView.setTextSize(0, (float) DensityUtils.dp2px(context, 15.0f));
        appSizeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 47)));
        scoreLayout.addView(ratingView);
        scoreLayout.addView(ratingDivider);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(sizeDivider);
        scoreLayout.addView(appSizeView);
        buttonParams = new LayoutParams(DensityUtils.dp2px(context, 200.0f), DensityUtils.dp2px(context, 41.0f));
        buttonParams.topMargin = DensityUtils.dp2px(context, 20.0f);
        addView(iconView);
        addView(titleView);
        addView(descView);
        initSpanView();
        addView(scoreLayout);
    }

    private void initSpanView(){
        spanDescView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
        spanDescView.setLayoutParams(layoutParams);
        spanDescView.setTextSize(1, 18);
        spanDescView.setLines(1);
        spanDescView.setEllipsize(TextUtils.TruncateAt.END);
        spanDescView.setTypeface(Typeface.DEFAULT_BOLD);
        spanDescView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
        spanDescView.setVisibility(View.GONE);
        addView(spanDescView, layoutParams);
    }

    public TextView getDescView() {
        return this.descView;
    }

    public TextView getTvTitle() {
        return this.titleView;
    }

    public void setAppSize(long j) {
        try {
            this.appSizeView.setText((j / 1024) + StringDecoder2.decode(new byte[]{}, 211));
        } catch (Exception e) {
        }
    }

    public void setDesc(String str) {
        this.descView.setText(str);
    }

    public void setDownloadCount(String str) {
        this.downloadCountView.setText(str);
    }

    public void setIcon(Bitmap bitmap) {
        this.iconView.setImageBitmap(bitmap);
    }

    public void setIconClick(final AdWidgetClickListener adWidgetClickListener) {
        if (adWidgetClickListener != null && this.iconView != null) {
            this.iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onWidgetClick(View view, AdClickInfo adClickInfo) {
                    adWidgetClickListener.onWidgetClick(view, adClickInfo);
                }
            });
        }
    }

    public void setLlScoreState(boolean z) {
        if (z) {
            this.scoreLayout.setVisibility(0);
        } else {
            this.scoreLayout.setVisibility(4);
        }
    }

    public void setScore(float f) {
        this.ratingView.setRating(f);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    public void showSpannableDesc(SpannableStringBuilder builder) {
        spanDescView.setText(builder);
        spanDescView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);

    }

    public void setIconFile(byte[] data, File iconFile) {
        iconView.loadImage(data, iconFile);
    }

    public void hideScore() {
        this.scoreLayout.setVisibility(View.INVISIBLE);
    }
}
