/*
 * Base for a transparent, title-less dialog that shows an ad in a fixed-width vertical column,
 * with subclasses supplying the main content and extra views. Construction runs in a fixed order:
 * the fields are stored and the window is configured. Then initLayout adds the optional feedback
 * strip, the corner close control, the subclass content and the bottom close button. After that
 * come initAdditionalViews and the banner. Both close controls share closeClickListener, and
 * updateButtonLayout chooses which one shows from layoutMode and the orientation. A feedback
 * option click records feedbackReason, reports it and opens a guide view, whose show and dismiss
 * arrive through onGuideStateChanged.
 */
package com.vivo.ad.dialog2;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ad.overlay.helper.AdViewFinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.AdBannerView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdGuideView;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.video.AdRequestCallback;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * Subclasses implement initMainContent and initAdditionalViews. Both are called from this
 * constructor before any subclass constructor body runs, so subclass fields set in declarations or
 * constructors are still unset inside them.
 */
public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {
    public AdActionListener listener;
    public AdItem2 adModel;
    public int position;
    public AdWidgetClickListener callback;
    public AdRequestCallback tracker;
    public LinearLayout contentLayout;
    public RelativeLayout rootLayout;
    public String posId;
    public Button closeButton;
    public AdAppInfo adData;
    public TouchTrackingClickView adView;
    public AdBannerView bannerView;
    public PositionListener positionListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Shared by both close controls. They receive the reference held at construction, so assigning
     * a new listener to this field later does not rebind them.
     */
    public View.OnClickListener closeClickListener = v -> dismiss();
    private Button cornerButton;
    private LinearLayout feedbackLayout;
    /**
     * 0, 1 or 2 for the first, second or third feedback option, top to bottom. The guide view is
     * shown with this value.
     */
    public int feedbackReason;
    public TextView titleText;
    public TextView descText;
    public TextView ctaText;
    public TextView tagText;
    public TextView priceText;
    public TextView ratingText;
    public TextView sourceText;
    public TextView extraText;
    public TextView titleView;
    /**
     * 0 switches between the bottom and corner close controls by orientation, and 1 always uses
     * the bottom button. Any other value makes updateButtonLayout change nothing.
     */
    private int layoutMode = 0;
    /**
     * Feedback strip top margin in dp, used whenever the bottom close button is the one showing.
     */
    private float topMarginNormal = 20.0f;
    /**
     * Feedback strip top margin in dp, used when mode 0 in landscape shows the corner close
     * control instead.
     */
    private float topMarginAlt = 45.0f;
    private FrameLayout cornerButtonContainer;

    public interface PositionListener {
        void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }

    public abstract void initMainContent();

    public abstract void initAdditionalViews();

    public AdDialog(Context context, AdItem2 model, AdAppInfo data, AdActionListener listener,
                    String posId, AdWidgetClickListener callback,
                    AdRequestCallback tracker, int position) {
        super(context, android.R.style.Theme_Dialog);
        this.position = position;
        this.tracker = tracker;
        adModel = model;
        this.posId = posId;
        adData = data;
        this.listener = listener;
        this.callback = callback;
        // Touching outside the dialog does not dismiss it; only the close controls do.
        setCanceledOnTouchOutside(false);

        // The owner activity is set only when the context really is an Activity.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Android requires window features to be requested before content is set, which is why
        // this call comes before initLayout builds anything.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initLayout();
        initAdditionalViews();
        // The banner is built last. Its show and dismiss listeners are still null at this point,
        // and setShowListener or setDismissListener later push them in through bannerView.update.
        initBannerView(model, context);
    }

    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());
        // Fixed column width of 266.67 dp; the height wraps the content.
        int dialogWidth = DensityUtils.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // When feedback is supported, the strip is built first so its generated id exists for the
        // RIGHT_OF rule, which places the content column to the strip's right.
        if (AdTypeUtil.isFeedbackSupported(adModel)) {
            View feedbackView = createFeedbackLayout();
            rootParams.addRule(RelativeLayout.ALIGN_LEFT);
            rootParams.addRule(RelativeLayout.ALIGN_TOP);
            rootParams.addRule(RelativeLayout.RIGHT_OF, feedbackView.getId());
        }

        rootLayout.addView(contentLayout, rootParams);
        // This call order sets the top-to-bottom order inside contentLayout: corner control
        // container, subclass content, then the bottom close button.
        initCornerButton();
        initMainContent();
        initCloseButton();
    }

    private View createFeedbackLayout() {
        int topMargin = DensityUtils.dp2px(getContext(), 20.0f);
        // Landscape halves the strip's initial top margin from 20 dp to 10 dp.
        if (Configuration.ORIENTATION_LANDSCAPE == DensityUtils.getOrientation(getContext())) {
            topMargin = DensityUtils.dp2px(getContext(), 10.0f);
        }

        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 16.0f), -2);
        feedbackParams.topMargin = topMargin;
        feedbackLayout.setLayoutParams(feedbackParams);
        feedbackLayout.setId(IdUtil.generateViewId());

        // Rounded on the left side only
        float radius = DensityUtils.dp2px(getContext(), 3.0f);
        // GradientDrawable takes four x/y radius pairs, clockwise from top-left. Only the first
        // pair (top-left) and last pair (bottom-left) are non-zero here.
        float[] cornerRadii = {radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius};
        int padding = DensityUtils.dp2px(getContext(), 3.0f);

        TextView optionView1 = new TextView(getContext());
        optionView1.setText(
                StringDecoder2.decode(new byte[]{}, 55));
        optionView1.setId(IdUtil.generateViewId());
        optionView1.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 19)));
        optionView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        optionView1.setPadding(padding, padding, padding, padding);
        optionView1.setBackground(createCornerDrawable(
                Color.parseColor(
                        StringDecoder2.decode(new byte[]{}, 213)),
                cornerRadii));
        LinearLayout.LayoutParams optionParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView optionView2 = new TextView(getContext());
        optionView2.setText(
                StringDecoder.decode(new byte[]{}, 117));
        optionView2.setTextColor(Color.parseColor(
                StringDecoder2.decode(new byte[]{}, 6)));
        optionView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        optionView2.setPadding(padding, padding, padding, padding);
        optionView2.setBackground(createCornerDrawable(
                Color.parseColor(
                        StringDecoder2.decode(new byte[]{}, 41)),
                cornerRadii));
        // The first option has no top margin; the second and third each get a 4 dp gap above them.
        LinearLayout.LayoutParams optionParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionParams2.topMargin = DensityUtils.dp2px(getContext(), 4.0f);

        TextView optionView3 = new TextView(getContext());
        optionView3.setText(
                StringDecoder.decode(new byte[]{}, 110));
        optionView3.setTextColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 88)));
        optionView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        optionView3.setPadding(padding, padding, padding, padding);
        optionView3.setBackground(createCornerDrawable(
                Color.parseColor(
                        StringDecoder.decode(new byte[]{}, 13)),
                cornerRadii));
        LinearLayout.LayoutParams optionParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionParams3.topMargin = DensityUtils.dp2px(getContext(), 4.0f);

        feedbackLayout.addView(optionView1, optionParams1);
        feedbackLayout.addView(optionView2, optionParams2);
        feedbackLayout.addView(optionView3, optionParams3);
        // The strip is added to rootLayout, not contentLayout, so it sits beside the ad column
        // rather than inside it.
        rootLayout.addView(feedbackLayout);

        // Each option sets feedbackReason before reporting and opening the guide, because
        // showGuideDialog reads the field when it calls show.
        optionView2.setOnClickListener(v -> {
            feedbackReason = 1;
            ReportUtil.reportFeedbackClick(adModel, posId);
            onFeedbackChosen(this);
        });
        optionView1.setOnClickListener(v -> {
            feedbackReason = 0;
            ReportUtil.reportFeedbackClick(adModel, posId);
            onFeedbackChosen(this);
        });
        optionView3.setOnClickListener(v -> {
            feedbackReason = 2;
            ReportUtil.reportFeedbackClick(adModel, posId);
            onFeedbackChosen(this);
        });

        return feedbackLayout;
    }

    /**
     * Static bridge from the option click handlers to the owner's private showGuideDialog.
     */
    public static void onFeedbackChosen(AdDialog owner) {
        owner.showGuideDialog();
    }

    /**
     * Each call creates a new AdGuideView. Its show and dismiss callbacks are forwarded as true
     * and false to onGuideStateChanged.
     */
    private void showGuideDialog() {
        AdGuideView guideView = new AdGuideView(getContext(), adModel, posId);
        guideView.setDialogListener(new AdGuideView.PermissionDialogListener() {
            @Override
            public void onShow() {
                onGuideStateChanged(true);
            }

            @Override
            public void dismiss() {
                onGuideStateChanged(false);
            }
        });
        guideView.show(feedbackReason);
    }

    /**
     * No-op hook; a subclass can override it to react while the guide view is showing.
     */
    public void onGuideStateChanged(boolean isShowing) {
        // Template method for subclasses
    }

    /**
     * Bottom close button: a 33 dp square, 27 dp below the content and centred. It is added last,
     * so it ends up below everything else in the column.
     */
    public void initCloseButton() {
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(
                DrawableUtil.getDrawable(getContext(),
                        StringDecoder2.decode(new byte[]{}, 28)));
        int buttonSize = DensityUtils.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        closeParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(closeParams);
        contentLayout.addView(closeButton);
        AdViewFinder.bindActivityButton(closeButton, this);
        closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * A 15.33 dp icon is centred at the right of a 25 dp container. The icon itself is not
     * clickable and the container carries closeClickListener, so a tap anywhere in the 25 dp area
     * closes the dialog.
     */
    public void initCornerButton() {
        FrameLayout.LayoutParams cornerParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 15.33f),
                DensityUtils.dp2px(getContext(), 15.33f));
        cornerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        cornerButton = new Button(getContext());
        cornerButton.setClickable(false);
        cornerButton.setBackgroundDrawable(
                DrawableUtil.getDrawable(getContext(),
                        StringDecoder2.decode(new byte[]{}, 115)));
        cornerButton.setLayoutParams(cornerParams);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 25.0f),
                DensityUtils.dp2px(getContext(), 25.0f));
        containerParams.gravity = Gravity.RIGHT;

        cornerButtonContainer = new FrameLayout(getContext());
        cornerButtonContainer.setLayoutParams(containerParams);
        cornerButtonContainer.addView(cornerButton);
        contentLayout.addView(cornerButtonContainer);
        cornerButtonContainer.setOnClickListener(closeClickListener);
    }

    /**
     * No-op hook for subclasses; it is not called anywhere in this class.
     */
    public void onVisibilityChanged(boolean visible) {
        // Template method for subclasses
    }

    /**
     * Does nothing when feedback is unsupported or the strip was never built. Otherwise the dp
     * value is converted to pixels before it is applied.
     */
    public void updateFeedbackMargin(float topMargin) {
        if (!AdTypeUtil.isFeedbackSupported(adModel)) return;
        if (feedbackLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedbackLayout.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(getContext(), topMargin);
            feedbackLayout.setLayoutParams(params);
        }
    }

    /**
     * Needs closeButton and cornerButtonContainer, which initLayout creates. For example, mode 0
     * in landscape shows the corner control, hides the bottom button and moves the strip to 45 dp,
     * while mode 1 in landscape keeps the bottom button with a 13 dp top margin.
     */
    public void updateButtonLayout() {
        int buttonSize = DensityUtils.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        int orientation = DensityUtils.getOrientation(getContext());

        if (layoutMode == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
                closeParams.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(closeParams);
                closeButton.setVisibility(View.VISIBLE);
                cornerButtonContainer.setVisibility(View.GONE);
                updateFeedbackMargin(topMarginNormal);
            } else {
                cornerButtonContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                updateFeedbackMargin(topMarginAlt);
            }
        } else if (layoutMode == 1) {
            closeButton.setVisibility(View.VISIBLE);
            cornerButtonContainer.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
            } else {
                closeParams.topMargin = DensityUtils.dp2px(getContext(), 13.0f);
            }
            closeParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(closeParams);
            updateFeedbackMargin(topMarginNormal);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reports only when both a listener and adView exist and both arrays hold at least two
        // values. For example, location (100, 200) and size (300, 150) give the bounds left 100,
        // top 200, right 400 and bottom 350.
        if (positionListener != null && adView != null) {
            int[] position = NetworkUtils.getLocation(adView);
            int[] size = NetworkUtils.getSize(adView);
            if (position != null && position.length > 1 && size != null && size.length > 1) {
                positionListener.onPositionChanged(dialog, position[0], position[1],
                        position[0] + size[0], position[1] + size[1]);
            }
        }
    }

    /**
     * The banner is created and added to adView only once. Later calls pass a fresh builder,
     * carrying the current listeners, to bannerView.update.
     */
    public void initBannerView(AdItem2 model, Context context) {
        AdBannerView.Builder builder = new AdBannerView.Builder(context, model, posId);
        builder.setShowListener(showListener);
        builder.setDismissListener(dismissListener);

        if (bannerView == null) {
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerView = builder.build();
            bannerView.setId(IdUtil.generateViewId());
            adView.addView(bannerView, bannerParams);
        } else {
            bannerView.update(builder);
        }
    }

    /**
     * The listener is stored, then the banner is refreshed so it picks up the new listener.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        initBannerView(adModel, getContext());
    }

    /**
     * Same as setDismissListener: store the listener, then refresh the banner with it.
     */
    public void setShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
        initBannerView(adModel, getContext());
    }

    /**
     * The new mode is applied immediately by re-running updateButtonLayout.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        updateButtonLayout();
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
        // This replaces any show listener set earlier through setOnShowListener with a
        // ShowListenerWrapper built around this dialog.
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * Builds a new drawable on every call, so each option view gets its own background instance.
     */
    public Drawable createCornerDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
