/*
 * Builds and fills an ad dialog whose content is a fixed-height image card with a vertical column
 * of ad details laid over it, and reports sensor readings when the dialog closes. initMainContent
 * builds the whole view tree once. initAdditionalViews then picks one of three layouts from the
 * listener (pure image, small picture or big picture), shows or hides the prebuilt views and fills
 * them with text and bitmaps. It dereferences views that initMainContent creates, so
 * initMainContent must run first. Content-area views are tagged 8 and the download button 9, and
 * all of them forward clicks to the shared callback; the two click hooks at the end stamp
 * synthetic touch data before forwarding.
 */
package com.vivo.ad.dialog2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import ad.overlay.helper.AdViewFinder;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes.AdClickMode;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewIdHelper;
import com.vivo.mobilead.unified.base.view.clickable.BasicClickLayout;
import com.vivo.mobilead.unified.base.view.clickable.ClickHandlerBaseView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.NativeSecondaryClickView;
import com.vivo.mobilead.unified.base.view.clickable.SizedClickView;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.video.AdRequestCallback;
import com.vivo.mobilead.util.broadcast.ClickHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.view.DownloadRatingView;
import com.vivo.ad.view.MotionSensorView;
import com.vivo.ad.view.ProximityView;

import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.ReportUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class AdCardDialog extends AdDialog implements DialogInterface.OnShowListener, AdViewClickListener {

    /**
     * Vertical column stacked over the image inside imageContainer. The add*Row helpers append to
     * it, so the order of their calls in initMainContent decides where each row appears.
     */
    private LinearLayout overlayLayout;
    /**
     * Fills adView and holds adImageView, the optional bgProximityView and overlayLayout. It is
     * hidden in the pure-image layout, which hides every overlaid detail with it.
     */
    private TouchTrackingClickView imageContainer;
    /**
     * Picture shown only in the big-picture layout, with the same 3.33dp corner radius that
     * createRoundedBackground uses.
     */
    private SizedClickView adImageView;
    /**
     * Band 106.67dp tall at the top of the overlay column that centres the icon; it is visible
     * only in the small-picture layout.
     */
    public NativeClickView iconContainer;
    public NativeSecondaryClickView iconView;
    public TextView titleView2;
    public TextView descriptionView;
    public ClickHandlerBaseView downloadButton;
    /**
     * Sibling of imageContainer inside adView; it is made visible and given the bitmap only in the
     * pure-image layout.
     */
    public SizedClickView backgroundImageView;
    /**
     * Download count and score widget. Visibility depends on the data: GONE, or INVISIBLE so it
     * keeps its space.
     */
    private DownloadRatingView ratingView;
    /**
     * Set only when position is 1, and taken out of the overlay again in the small-picture layout.
     */
    private View sensorView; // 传感器的view
    /**
     * dismiss reads scale, angle and acceleration speed from whichever instance was assigned last;
     * it stays null unless position is 1.
     */
    private MotionSensorView motionView;
    /**
     * Proximity layer over backgroundImageView; it is created only in the pure-image layout when
     * proximity is enabled.
     */
    private ProximityView proximityView;
    /**
     * Proximity layer over adImageView; it is created in initMainContent when proximity is
     * enabled, whatever layout follows.
     */
    private ProximityView bgProximityView;

    /**
     * Shows the base class's rootLayout at a fixed width with wrap-content height: 260dp normally,
     * 276dp for app ads, which carry the extra app detail rows.
     */
    public AdCardDialog(Context context, AdItem2 adData, AdAppInfo adAppInfo, AdActionListener listener,
                        String posId, AdWidgetClickListener callback, AdRequestCallback mCallBack, int position) {
        super(context, adData, adAppInfo, listener, posId,  callback, mCallBack, position);
        int minWidth = DensityUtils.dp2px(getContext(), 260.0f);
        if (AdTypeUtil.isAppAd(adData)) {
            minWidth = DensityUtils.dp2px(getContext(), 276.0f);
        }
        setContentView(rootLayout, new ViewGroup.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * RoundRectShape takes eight outer radii, an x/y pair for each corner, and here all are
     * 3.33dp. The null inset and inner radii give a solid shape, filled with the given colour as
     * an adView background.
     */
    private Drawable createRoundedBackground(int color) {
        RoundRectShape rr = new RoundRectShape(new float[]{
                DensityUtils.dp2px(getContext(),  3.33f), DensityUtils.dp2px(getContext(),  3.33f),
                DensityUtils.dp2px(getContext(),  3.33f), DensityUtils.dp2px(getContext(),  3.33f),
                DensityUtils.dp2px(getContext(),  3.33f), DensityUtils.dp2px(getContext(),  3.33f),
                DensityUtils.dp2px(getContext(),  3.33f), DensityUtils.dp2px(getContext(),  3.33f)
        }, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Toggles titleText and priceText, which addCompactInfoView creates. The null checks make it a
     * no-op for ads that never built that block.
     */
    private void setTextRowVisibility(int visibility) {
        if (titleText != null) {
            titleText.setVisibility(visibility);
        }
        if (priceText != null) {
            priceText.setVisibility(visibility);
        }
    }
    /**
     * Toggles ratingText and ctaText, which come from addSecondaryInfoRow and addPrimaryTitleRow.
     * When those were not built, the null checks make it a no-op.
     */
    private void setInfoRowVisibility(int visibility) {
        if (ratingText != null) {
            ratingText.setVisibility(visibility);
        }
        if (ctaText != null) {
            ctaText.setVisibility(visibility);
        }
    }

    /**
     * Builds a clickable vertical block and appends it to overlayLayout. The block has a
     * horizontal row of titleText, descText and sourceText, with priceText beneath it.
     * initMainContent calls this only for app ads, after the rating and sensor views and before
     * the download button. The big-picture layout fills it with app name, version, size and
     * developer. The small-picture layout hides titleText and priceText.
     */
    private void addCompactInfoView() {

        BasicClickLayout contentLayout = new BasicClickLayout(getContext());
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        titleText = new TextView(getContext());
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 145)));
        // Shadow radius 1dp, no horizontal offset and a 1dp downward offset. Every text in this
        // block gets the same shadow so it stays readable over the picture.
        titleText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                                Color.parseColor(StringDecoder.decode(new byte[]{}, 84)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 3dp right margin on the first two texts keeps the three row items from touching.
        titleImageParams.rightMargin = DensityUtils.dip2px(getContext(), 3.0f);
        linearLayout.addView(titleText, titleImageParams);

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 191)));
        descText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 99)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextParams.rightMargin = DensityUtils.dip2px(getContext(), 3.0f);
        linearLayout.addView(descText, titleTextParams);

        sourceText = new TextView(getContext());
        sourceText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 242)));
        sourceText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 35)));
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sourceText.setSingleLine();
        sourceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayout.addView(sourceText);

        priceText = new TextView(getContext());
        priceText.setGravity(Gravity.CENTER);
        priceText.setEllipsize(TextUtils.TruncateAt.END);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        priceText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 145)));
        priceText.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 167)));

        contentLayout.addView(linearLayout);
        contentLayout.addView(priceText);

        // Tag 8 is the tag every content-area view in this class carries; only the download button
        // uses 9. Setting the callback makes the whole block a click target.
        contentLayout.setTag(8);
        contentLayout.setOnADWidgetClickListener(callback);
        overlayLayout.addView(contentLayout, contentLayoutParams);
    }

    /**
     * Builds a horizontal ratingText and extraText row and appends it after the download button.
     * initMainContent calls it only for app ads.
     */
    private void addSecondaryInfoRow() {
        BasicClickLayout contentLayout = new BasicClickLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingText = new TextView(getContext());
        ratingText.setEllipsize(TextUtils.TruncateAt.END);
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ratingText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 18)));
        LinearLayout.LayoutParams ratingTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Despite their name, these params (centred, 13dp above, 10dp below) are applied to the
        // whole row when it joins overlayLayout, not to ratingText.
        ratingTextParams.gravity = Gravity.CENTER;
        ratingTextParams.topMargin = DensityUtils.dp2px(getContext(), 13.0f);
        ratingTextParams.bottomMargin = DensityUtils.dp2px(getContext(), 10.0f);
        contentLayout.addView(ratingText);

        extraText = new TextView(getContext());
        extraText.setEllipsize(TextUtils.TruncateAt.END);
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        extraText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 223)));
        contentLayout.addView(extraText);

        contentLayout.setTag(8);
        contentLayout.setOnADWidgetClickListener(callback);
        overlayLayout.addView(contentLayout, ratingTextParams);
    }
    /**
     * Builds a full-width, centred row of two 20dp texts. It is appended directly after titleView2
     * so that, in the small-picture app layout, it takes the place of the hidden title with the
     * app name and version.
     */
    private void addPrimaryTitleRow() {
        BasicClickLayout contentLayout = new BasicClickLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ctaText = new TextView(getContext());
        ctaText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 38)));
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ctaText.setSingleLine();
        ctaText.setEllipsize(TextUtils.TruncateAt.END);
        // A 3dp right padding separates ctaText from tagText, which sits next to it in the same
        // row.
        ctaText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3.0f), 0);
        ctaText.setGravity(Gravity.CENTER);
        contentLayout.addView(ctaText);

        tagText = new TextView(getContext());
        tagText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 223)));
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tagText.setSingleLine();
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagText.setGravity(Gravity.CENTER);
        contentLayout.addView(tagText);

        contentLayout.setTag(8);
        contentLayout.setOnADWidgetClickListener(callback);

        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Chained assignment gives the row equal 10dp top and bottom margins.
        titleTextParams.bottomMargin = titleTextParams.topMargin = DensityUtils.dip2px(getContext(), 10.0f);
        overlayLayout.addView(contentLayout, titleTextParams);
    }

    /**
     * Reads the distance threshold from the ad config's proximity settings and falls back to 10
     * when they are absent. Callers check that getAdConfig() is non-null before calling.
     */
    private ProximityView createProximityView() {
        ProximityView proximityView = new ProximityView(getContext());
        AdSettings settings = adModel.getAdConfig().getProximitySettings();
        if (settings != null) {
            proximityView.setDistanceThreshold(settings.getDistanceThreshold());
        } else {
            proximityView.setDistanceThreshold(10.f);
        }
        return proximityView;
    }

    /**
     * Forwards a feedback choice as a widget click with no view. The four coordinates are set to
     * -999 because no real touch exists, and the click is marked valid with source 3 and FEEDBACK
     * mode. A null clickInfo is still forwarded as null; without a callback nothing happens.
     */
    @Override
    public void onFeedbackChosen(AdClickInfo clickInfo) {
        if (callback != null){
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setValid(true).setSource(3).setClickMode(AdClickMode.FEEDBACK);
            }
            callback.onWidgetClick(null, clickInfo);
        }
    }

    /**
     * super.dismiss() runs first, and the readings are collected afterwards from the views, which
     * remain in memory. Without a motionView all three motion values stay 0.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double scale = 0;
        double angleDegree = 0;
        double accSpeed = 0;
        if (motionView != null) {
            scale = motionView.getScale();
            angleDegree = motionView.getAngleDegree();
            accSpeed = motionView.getAccSpeed();
        }
        // The distance slot defaults to the acceleration speed. When proximity is enabled it is
        // replaced by a proximity distance: first proximityView (pure-image layout), otherwise
        // bgProximityView. For example, a card layout with proximity on reports bgProximityView's
        // distance; with proximity off it reports accSpeed.
        double horizontalDistance = accSpeed;
        if (adModel != null && adModel.getAdConfig() != null) {
            if (adModel.getAdConfig().isProximityEnabled()) {
                if (proximityView != null) {
                    horizontalDistance = proximityView.getDistance();
                } else if (bgProximityView != null) {
                    horizontalDistance = bgProximityView.getDistance();
                }
            }
        }
        ReportUtil.reportDismiss(adModel, posId, scale, angleDegree, horizontalDistance);
        // Released after the report so the report still sees the ad model as it was.
        ClickHandler.release(adModel);
    }

    /**
     * Builds every view the three layouts may need, so that initAdditionalViews only switches
     * visibility and fills content. adView is a full-width card 266.67dp tall in contentLayout. It
     * holds imageContainer (picture, optional proximity layer and overlay column) and
     * backgroundImageView for the pure-image layout.
     */
    @Override
    public void initMainContent() {
        int imageHeight = DensityUtils.dp2px(getContext(), 266.67f);
        adView = new TouchTrackingClickView(getContext());
        LinearLayout.LayoutParams bgImageLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
        adView.setLayoutParams(bgImageLayoutparams);
        adView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 174)));
        contentLayout.addView(adView);

        imageContainer = new TouchTrackingClickView(getContext());
        RelativeLayout.LayoutParams imageContainerLayoutparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageContainer.setLayoutParams(imageContainerLayoutparams);
        adView.addView(imageContainer);

        // The second argument is a 3.33dp size matching the card's rounded corners; FIT_CENTER
        // keeps the whole picture visible within the 266.67dp height.
        adImageView = new SizedClickView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        adImageView.setLayoutParams(imageViewParams);
        imageContainer.addView(adImageView);

        if (adModel != null && adModel.getAdConfig() != null) {
            if (adModel.getAdConfig().isProximityEnabled()) {
                bgProximityView = createProximityView();
                // Copying imageViewParams makes the proximity layer cover exactly the same area as
                // adImageView.
                imageContainer.addView(bgProximityView, new RelativeLayout.LayoutParams(imageViewParams));

            }
        }

        // 重叠结构
        overlayLayout = new LinearLayout(getContext());
        // Children are appended in this order: icon band, title, app title row, description,
        // rating, sensor view, compact info block, download button, then the secondary info row.
        // Rows marked by app ads appear only for app ads.
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams linearLayoutparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(linearLayoutparams);
        imageContainer.addView(overlayLayout);

        backgroundImageView = new SizedClickView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backgroundImageViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroundImageView.setLayoutParams(backgroundImageViewParams);
        adView.addView(backgroundImageView);

        iconContainer = new NativeClickView(getContext());
        iconContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 106.67f)));
        // The band's background drawable is loaded by the name that the decoded string gives.
        iconContainer.setBackgroundDrawable(DrawableUtil.loadDrawable(getContext(),
                StringDecoder.decode(new byte[]{}, 235)));

        // 65.33dp square centred in the band; the constructor's 11dp argument is passed alongside
        // the context.
        iconView = new NativeSecondaryClickView(getContext(), DensityUtils.dp2px(getContext(), 11));
        int iconViewSize = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconViewSize, iconViewSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(lp);
        iconContainer.addView(iconView);
        // Only position 1 gets a motion sensor view, and here its view is placed in the icon band
        // when one is provided.
        if (position == 1) {
            motionView = new MotionSensorView(getContext(), adModel, callback, this);
            View motionLayout = motionView.getView();
            if (motionLayout != null) {
                iconContainer.addView(motionLayout);
            }
        }
        overlayLayout.addView(iconContainer);

        // add title- 标题
        titleView2 = new TextView(getContext());
        titleView2.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 75)));
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView2.setSingleLine();
        titleView2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewParams.setMargins(0, DensityUtils.dp2px(getContext(), 20.0f), 0, DensityUtils.dp2px(getContext(), 7.0f));
        titleView2.setLayoutParams(titleTextViewParams);
        overlayLayout.addView(titleView2);

        // Called here, right after titleView2 is added, so that the row lands directly below the
        // title.
        if (AdTypeUtil.isAppAd(adModel)) {
            addPrimaryTitleRow();
        }

        // add description- 描述
        descriptionView = new TextView(getContext());
        descriptionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 92)));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descriptionView.setSingleLine();
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        overlayLayout.addView(descriptionView);

        // add rating
        ratingView = new DownloadRatingView(getContext());
        LinearLayout.LayoutParams ratingViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingViewParams.setMargins(0, DensityUtils.dp2px(getContext(), 5.0f), 0, 0);
        overlayLayout.addView(ratingView, ratingViewParams);

        if (position == 1) {
            motionView = new MotionSensorView(getContext(), adModel, callback, this);
            sensorView = motionView.getView();
            if (sensorView != null) {
                overlayLayout.addView(sensorView);
                // 添加传感器控件
                int motionViewId = AdViewIdHelper.addSensorView(this, -1, adModel, getContext(), adView, motionView);
                View view = adView.findViewById(motionViewId);

                if (view != null) {
                    view.setTag(8);
                    RelativeLayout.LayoutParams motionLp = new RelativeLayout.LayoutParams(imageViewParams);
                    motionLp.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    view.setLayoutParams(motionLp);
                }
            }
        }

        // Appended after the rating and sensor views so that the compact info block sits just
        // above the download button.
        if (AdTypeUtil.isAppAd(adModel)) {
            addCompactInfoView();
        }

        downloadButton = new ClickHandlerBaseView(getContext());
        // The button is passed to AdViewFinder before it is styled and labelled. Its label text
        // comes from the ad model.
        AdViewFinder.bindSkipTarget(downloadButton);
        downloadButton.applyStyle();
        downloadButton.setText(adModel);
        LinearLayout.LayoutParams downloadButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadButtonLayoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 6.0f), 0, 0);
        downloadButtonLayoutParams.gravity = Gravity.CENTER;
        downloadButton.setLayoutParams(downloadButtonLayoutParams);
        overlayLayout.addView(downloadButton);

        // Appended after the download button, so this row is always the last child of the column.
        if (AdTypeUtil.isAppAd(adModel)) {
            addSecondaryInfoRow();
        }

        // Tag 9 marks the download button apart from the content-area views, which are tagged 8.
        // It is wired regardless of the area-click check below.
        downloadButton.setTag(9);
        downloadButton.setOnAWClickListener(callback);

        // Picture, icon and proximity views become click targets only when the ad allows area
        // clicks. Otherwise only the button and the helper-built rows, which are wired
        // unconditionally, respond. Each view is null-checked because the proximity views exist
        // only when proximity is enabled.
        if (AdClickChecker.isAreaClickable(adModel)) {
            if (imageContainer != null) {
                imageContainer.setTag(8);
                imageContainer.setOnADWidgetClickListener(callback);
            }
            if (adImageView != null) {
                adImageView.setTag(8);
                adImageView.setOnADWidgetClickListener(callback);
            }
            if (backgroundImageView != null) {
                backgroundImageView.setTag(8);
                backgroundImageView.setOnADWidgetClickListener(callback);
            }
            if (proximityView != null) {
                proximityView.setTag(8);
                proximityView.setOnADWidgetClickListener(callback);
            }
            if (bgProximityView != null) {
                bgProximityView.setTag(8);
                bgProximityView.setOnADWidgetClickListener(callback);
            }
            if (iconContainer != null && iconContainer != null) {
                iconContainer.setTag(8);
                iconContainer.setOnADWidgetClickListener(callback);
            }
            if (iconView != null) {
                iconView.setTag(8);
                iconView.setOnADWidgetClickListener(callback);
            }
        }
    }

    /**
     * Does nothing without a listener, because every choice below depends on it. The layout is
     * pure image when the listener reports none of card, icon or text style. Otherwise pictureMode
     * 20 selects the small-picture layout and any other value the big-picture one. The title view
     * is refreshed at the end for all layouts.
     */
    @Override
    public void initAdditionalViews() {
        if (listener == null)
            return;
        updateButtonLayout();
        if (!listener.isCardStyle() && !listener.isIconStyle() && !listener.isTextStyle()) {
            // 纯图片样式
            adView.setBackgroundDrawable(createRoundedBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 43))));
            imageContainer.setVisibility(View.GONE);
            backgroundImageView.setVisibility(View.VISIBLE);
            backgroundImageView.setImageBitmap(listener.getImageBitmap());
            if (adModel != null && adModel.getAdConfig() != null) {
                if (adModel.getAdConfig().isProximityEnabled()) {
                    proximityView = createProximityView();
                    adView.addView(proximityView, backgroundImageView.getLayoutParams());
                }
            }
            if (proximityView != null) {
                proximityView.setImageBitmap(listener.getImageBitmap());
            }
            if (position == 1) {
                motionView = new MotionSensorView(getContext(), adModel, callback, this);
                View motionLayout = motionView.getView();
                // The motion view is added only when its params are RelativeLayout params, because
                // the bottom-alignment rule can be set only on those.
                if (motionLayout != null && motionLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) motionLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adView.addView(motionLayout);
                    int motionViewId = AdViewIdHelper.addSensorView(this, -1, adModel, getContext(), adView, motionView);
                    View view = adView.findViewById(motionViewId);
                    if (view != null) {
                        view.setTag(8);
                        // The sensor view found by id gets a copy of backgroundImageView's params,
                        // so it covers the same area as the picture.
                        view.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImageView.getLayoutParams()));
                    }
                }
            }
        } else {
            // Card, icon and text styles share a white rounded card, with the overlay container
            // shown and the pure-image view hidden.
            adView.setBackgroundDrawable(createRoundedBackground(Color.WHITE));
            imageContainer.setVisibility(View.VISIBLE);
            backgroundImageView.setVisibility(View.GONE);

            if (listener.getPictureMode() == 20) {
                // 小图
                iconContainer.setVisibility(View.VISIBLE);
                titleView2.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);

                adImageView.setVisibility(View.GONE);

                // A static icon is set directly. A GIF icon is loaded through ImageLoader, and the
                // result is posted to iconView so that the view is updated through its own message
                // queue rather than the loader's callback thread.
                if (!listener.isIconGif()) {
                    iconView.setImageBitmap(listener.getIconBitmap());
                } else {
                    ImageLoader.getInstance().load(listener.getIconUrl(), new ImageLoadCallback() {
                        @Override
                        public void onFile(String url, final byte[] bytes, final File file) {
                            iconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    iconView.setGifData(bytes, file);
                                }
                            });
                        }
                    });
                }
                AdReportUtil.bindText(getContext(), adModel, titleView2, listener.getTitle());
                descriptionView.setText(listener.getDescription());

                // The rating shows only when the score is positive and the download count is
                // non-empty; for example score 4.5 with count 1000 shows it. Otherwise INVISIBLE
                // keeps its space so the button below does not move up. The top margin is 14dp in
                // portrait and 9dp in landscape.
                if (adData.getScore()>0 && !TextUtils.isEmpty(adData.getDownloadCount())) {
                    ratingView.setDownloadStr(adData.getDownloadCount() + StringDecoder.decode(new byte[]{}, 181));
                    ratingView.setRating(adData.getScore());
                    int ori = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (ori == Configuration.ORIENTATION_PORTRAIT) {
                        params.setMargins(0, DensityUtils.dp2px(getContext(), 14.0f), 0, 0);
                    } else {
                        params.setMargins(0, DensityUtils.dp2px(getContext(), 9.0f), 0, 0);
                    }
                    ratingView.setLayoutParams(params);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }
                // priceText is non-null only when addCompactInfoView ran, and that shares the
                // app-ad condition with the other two rows, so ctaText, tagText and ratingText
                // exist here. The title row shows the app name (at most 6 ems) and version.
                // ratingText shows the developer and the size divided by 1024, so 20480 gives 20.
                if (AdTypeUtil.isAppAd(adModel) && priceText != null) {
                    AdAppInfo appInfo = adModel.getAppInfo();
                    ratingView.setVisibility(View.GONE);
                    titleView2.setVisibility(View.GONE);
                    // 文本显示
                    ctaText.setMaxLines(1);
                    ctaText.setMaxEms(6);
                    ctaText.setEllipsize(TextUtils.TruncateAt.END);
                    AdReportUtil.bindText(getContext(), adModel, ctaText, appInfo.getAppName());

                    tagText.setMaxLines(1);
                    tagText.setEllipsize(TextUtils.TruncateAt.END);
                    tagText.setText(StringDecoder2.decode(new byte[]{}, 13) + appInfo.getVersionName());

                    ratingText.setText(adModel.getAppInfo().getDeveloper() + StringDecoder.decode(new byte[]{}, 203) + adModel.getAppInfo().getSize()/1024
                            + StringDecoder.decode(new byte[]{}, 5));
                    // The compact block's title and price are hidden, because their content is
                    // already shown by the title and rating rows in this layout.
                    setTextRowVisibility(View.GONE);
                }
                // indexOfChild returns -1 when sensorView is absent or null, so the view is
                // removed only if it is really in the column.
                if (position == 1 && 0 <= overlayLayout.indexOfChild(sensorView)) {
                    overlayLayout.removeView(sensorView);
                }

            } else {
                // 大图
                iconContainer.setVisibility(View.GONE);
                titleView2.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                adImageView.setVisibility(View.VISIBLE);

                adImageView.setImageBitmap(listener.getImageBitmap());
                if (bgProximityView != null) {
                    bgProximityView.setImageBitmap(listener.getImageBitmap());
                }
                // 处理大图adview布局
                RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ivLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ivLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLp.setMargins(0, DensityUtils.dip2px(getContext(), 8.0f), 0, DensityUtils.dip2px(getContext(), 23.33f));
                btnLp.gravity = Gravity.CENTER;

                // App ads fill the compact block with the app name (at most 7 ems), a version with
                // prefix, the size divided by 1024 with a suffix, and the developer. The title and
                // rating rows are hidden here, and the download button keeps its original margins.
                if (AdTypeUtil.isAppAd(adModel)) {
                    // 文本显示
                    AdAppInfo appInfo = adModel.getAppInfo();
                    titleText.setMaxLines(1);
                    titleText.setMaxEms(7);
                    titleText.setEllipsize(TextUtils.TruncateAt.END);
                    AdReportUtil.bindText(getContext(), adModel, titleText, appInfo.getAppName());

                    descText.setMaxLines(1);
                    descText.setEllipsize(TextUtils.TruncateAt.END);
                    descText.setText(StringDecoder.decode(new byte[]{}, 194) + appInfo.getVersionName());

                    sourceText.setText(appInfo.getSize()/1024 + StringDecoder2.decode(new byte[]{}, 74));
                    priceText.setText(appInfo.getDeveloper());

                    setInfoRowVisibility(View.GONE);
                } else {
                    // Non-app ads give the button an 8dp top margin and a 23.33dp bottom margin,
                    // so it sits clear of the card's bottom edge.
                    downloadButton.setLayoutParams(btnLp);
                }
                overlayLayout.setLayoutParams(ivLp);

            }
            // Action type 6 hides the download button in both picture layouts; the pure-image
            // layout leaves it untouched.
            if (6 == listener.getActionType()) {
                downloadButton.setVisibility(View.GONE);
            }
        }
        // Runs for every layout; the returned view replaces titleView, so the next call receives
        // the current one.
        titleView = AdViewBinder.updateTitleView(getContext(), imageContainer, adModel, titleView, callback);
    }

    /**
     * Forwards an item click with the clicked view. Coordinates are set to -999 and sensor
     * strength and angle to 0, since no touch or motion produced it; the click is marked valid
     * with source 2 and ITEM_CLICK mode. A null clickInfo is forwarded as null; without a callback
     * nothing happens.
     */
    @Override
    public void onItemClick(View view, AdClickInfo clickInfo) {
        if (callback != null){
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setSensorStrength(0).setSensorAngle(0).setValid(true).setSource(2).setClickMode(AdClickMode.ITEM_CLICK);
            }
            callback.onWidgetClick(view, clickInfo);
        }
    }
}
