/*
 * Builds a centered, vertical app-info card: a 60dp icon, a single-line title, a description of up
 * to two lines, a hidden single-line spannable description, and a row of rating, download count
 * and size. Every child view and its layout params are created once in initViews, called from the
 * constructor chain. The public setters then fill those views or toggle their visibility, so none
 * of them may be called before construction has finished. Icon clicks are passed on to a
 * caller-supplied AdWidgetClickListener.
 */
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
import android.util.TypedValue;
import android.view.Gravity;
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
    /**
     * Alternate description. It starts GONE and takes descView's place only after
     * showSpannableDesc.
     */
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

    /**
     * Child order in the vertical stack is icon, title, descView, spanDescView, score row. Because
     * initSpanView adds its view itself, it must run between addView(descView) and
     * addView(scoreLayout) to keep that order.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The dp2px value is handed to the icon view's constructor. Its meaning is set by
        // IndexedClickAdView.
        iconView = new IndexedClickAdView(context, DensityUtils.dp2px(context, 16.0f));
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 60.0f), DensityUtils.dp2px(context, 60.0f));
        iconView.setLayoutParams(layoutParams);
        titleView = new TextView(context);
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp2px(context, 17.0f);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DensityUtils.dp2px(context, 181.0f));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Together with the 181dp max width and END ellipsize, a long title is cut to one line
        // ending in an ellipsis.
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoder2.decode(new byte[]{}, 234), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 155)));
        descView = new TextView(context);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        descView.setLayoutParams(descParams);
        // Size is converted to pixels first and then set in COMPLEX_UNIT_PX. This matches the
        // title's 22 in COMPLEX_UNIT_DIP, so the value is still density-scaled.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtils.dp2px(context, 15.0f));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dp2px(context, 260.0f));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 13)));
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        scoreLayout.setLayoutParams(scoreParams);
        ratingView = new RatingView(context);
        View ratingDivider = new View(context);
        View sizeDivider = new View(context);
        // One params object is shared by both dividers. Each is 1dp wide and 8dp tall, with 8dp on
        // each side, so the row reads rating | downloads | size.
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dp2px(context, 1.0f), DensityUtils.dp2px(context, 8.0f));
        dividerParams.leftMargin = DensityUtils.dp2px(context, 8.0f);
        dividerParams.rightMargin = DensityUtils.dp2px(context, 8.0f);
        ratingDivider.setLayoutParams(dividerParams);
        ratingDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 9)));
        sizeDivider.setLayoutParams(dividerParams);
        sizeDivider.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 241)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtils.dp2px(context, 15.0f));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 145)));
        // The drawable is optional. If loading returns null, the download count shows as plain
        // text with no trailing icon.
        Drawable b = com.vivo.mobilead.util.DrawableUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 124));
        if (b != null) {
            // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without them. The drawable's own minimum width and intrinsic
            // height are each passed through dp2px, so the drawn size grows with screen density.
            b.setBounds(0, 0, DensityUtils.dp2px(context, (float) b.getMinimumWidth()), DensityUtils.dp2px(context, (float) b.getIntrinsicHeight()));
            this.downloadCountView.setCompoundDrawables((Drawable) null, (Drawable) null, b, (Drawable) null);
            this.downloadCountView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0f));
        }
        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtils.dp2px(context, 15.0f));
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

    /**
     * Padding of 10dp on both sides, plus one line and END ellipsize, keeps long spans from
     * running to the card's edges.
     */
    private void initSpanView(){
        spanDescView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
        spanDescView.setLayoutParams(layoutParams);
        spanDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        spanDescView.setLines(1);
        spanDescView.setEllipsize(TextUtils.TruncateAt.END);
        spanDescView.setTypeface(Typeface.DEFAULT_BOLD);
        spanDescView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
        // Starts GONE, not INVISIBLE, so it takes no space until shown.
        spanDescView.setVisibility(View.GONE);
        addView(spanDescView, layoutParams);
    }

    public TextView getDescView() {
        return this.descView;
    }

    public TextView getTvTitle() {
        return this.titleView;
    }

    /**
     * Takes a size in bytes.
     */
    public void setAppSize(long j) {
        try {
            // Integer division truncates. For example, 2048 gives "2" and 1500 gives "1", each
            // followed by the decoded suffix. Any exception is swallowed and the previous text
            // stays.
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

    /**
     * A null listener, or a missing icon view, leaves any earlier listener in place. Otherwise the
     * given listener is wrapped, so each icon click reaches it with the view and the AdClickInfo
     * unchanged.
     */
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

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row keeps its height and the card does not
     * shift.
     */
    public void setLlScoreState(boolean z) {
        if (z) {
            this.scoreLayout.setVisibility(View.VISIBLE);
        } else {
            this.scoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float f) {
        this.ratingView.setRating(f);
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    /**
     * Swaps the plain description for the spannable one. Nothing in this class makes descView
     * visible again, so later setDesc calls change text that stays hidden.
     */
    public void showSpannableDesc(SpannableStringBuilder builder) {
        spanDescView.setText(builder);
        spanDescView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);

    }

    /**
     * Both the bytes and the file are passed to the icon view unchanged. How it picks between them
     * is decided there.
     */
    public void setIconFile(byte[] data, File iconFile) {
        iconView.loadImage(data, iconFile);
    }

    /**
     * Same effect as setLlScoreState(false). The row stays INVISIBLE and keeps its space.
     */
    public void hideScore() {
        this.scoreLayout.setVisibility(View.INVISIBLE);
    }
}
