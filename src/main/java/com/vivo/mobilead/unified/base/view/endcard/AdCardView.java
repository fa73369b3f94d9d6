/*
 * Builds an ad end card: a rounded vertical panel holding an icon, a one-line app info row (name,
 * developer, size), a colored title and a call-to-action button, with a download view appended
 * once data arrives. `setAdData` fills every child from one `AdItem2`, which the click handlers
 * and show report then read. The last touch-release coordinates, captured in
 * `onInterceptTouchEvent`, feed the click info built when the panel, icon or button is tapped. One
 * show report is sent on the first draw after each attach to a window. `setLayoutOrientation`
 * picks the panel width and title size, which `onLayout` applies.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.BackgroundUtil;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdTextItem;
import com.vivo.ad.view.AdGuideView.PermissionDialogListener;
import com.vivo.ad.view.ButtonClickListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.DownloadView;
import com.vivo.mobilead.unified.base.view.clickable.ExtendedClickView;
import com.vivo.mobilead.unified.base.view.clickable.IndexedClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.LinearClickAdView;
import com.vivo.mobilead.util.AdClickChecker;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardView extends LinearLayout {

    /**
     * Coordinates of the most recent ACTION_UP: raw screen position and position relative to this
     * view. Click handlers copy them into `AdClickInfo`.
     */
    public int rawX;
    public int rawY;
    public int localX;
    public int localY;
    /**
     * Stays null until `setAdData` runs, so clicks before then reach the listener with a null
     * item.
     */
    private AdItem2 adData = null;
    private IndexedClickAdView iconView;
    private LinearClickAdView contentLayout = null;
    private TextView titleView;
    private ExtendedClickView ctaButton;
    private LinearLayout infoLayout;
    private TextView nameView;
    private TextView authorView;
    private TextView sizeView;
    private ButtonClickListener btnClickListener;
    private PermissionDialogListener permissionListener;
    private DownloadView downloadView;
    /**
     * Default title. `setAdData` may replace it with the ad's first text item, and
     * `updateTitleSpans` replaces it when the app is already installed.
     */
    private String titleText = StringDecoder.decode(new byte[]{}, 82);
    /**
     * Only 0 and 1 change the layout in `onLayout`. Any other value leaves the panel width and
     * title size as they were.
     */
    private int orientation = 0;
    /**
     * Separator kept in the title. `updateTitleSpans` colors the text before it, the two
     * characters starting at it, and the rest differently.
     */
    private String marker = StringDecoder2.decode(new byte[]{}, 146);

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setBtnClick(ButtonClickListener buttonClickListener) {
        this.btnClickListener = buttonClickListener;
    }

    /**
     * Requests a new layout only when the value changes, so `onLayout` re-applies width and title
     * size just when needed.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Removes itself before reporting, so each attach yields at most one show report. Returning
     * true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdReportUtil.reportShow(getContext(), adData, nameView, String.valueOf(nameView.getText()), ctaButton, contentLayout);
            return true;
        }
    };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-added on every attach, so a view that is detached and attached again reports a show
        // again.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the view left the window before its first draw, so no
        // report fires later.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the release position before children handle it, since click callbacks run after
        // ACTION_UP is dispatched and read these fields. It defers to the superclass so children
        // still receive the event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            localX = (int) ev.getX();
            localY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void initViews() {

        // Panel setup must run before the `init*` helpers, because `initTitleView` and
        // `initCtaButton` add to `contentLayout` without a null check.
        setId(IdUtil.generateViewId());

        contentLayout = new LinearClickAdView(getContext());
        DensityUtils.dp2px(getContext(), 199.33333f);
        LayoutParams aLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        aLayoutParams.gravity = Gravity.CENTER;
        int dip10 = DensityUtils.dp2px(getContext(), 15);
        // Adds 15dp on every side between this view and the rounded panel.
        setPadding(dip10, dip10, dip10, dip10);
        contentLayout.setLayoutParams(aLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(BackgroundUtil.createRoundBackground(getContext(), 16,
                StringDecoder2.decode(new byte[]{}, 131)));
        addView(contentLayout);

        // Call order fixes the vertical order of children: icon, info row, title, button. The
        // download view is appended below them in `setAdData`.
        initIconView();
        initInfoViews(getContext());
        initTitleView();
        initCtaButton();
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded only when a listener is set and `AdClickChecker` allows
                // area clicks for the current ad.
                if (btnClickListener != null && AdClickChecker.isAreaClickable(adData)) {
                    AdClickInfo info = new AdClickInfo();
                    // If building the click info throws, the empty default `AdClickInfo` is still
                    // passed on, so the click is reported without coordinates.
                    try {
                        info = AdClickInfo.create(rawX,
                                rawY,
                                localX,
                                localY,
                                false,
                                AdEventTypes.AdClickMode.VIEW_CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }
        });

        this.downloadView = new DownloadView(getContext());
    }

    private void initIconView() {
        // The second argument is a 12dp value converted to pixels for this screen.
        iconView = new IndexedClickAdView(getContext(), DensityUtils.dp2px(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Square 50dp icon, centered, 15dp below the panel's top edge.
        int i = DensityUtils.dp2px(getContext(), 50);
        LayoutParams layoutParams = new LayoutParams(i, i);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 15);
        if (contentLayout != null) {
            contentLayout.addView(iconView, layoutParams);
        }

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gating and fallback as the panel click. The icon reports with the same
                // code, 4, so the listener cannot tell the two apart by code.
                if (btnClickListener != null && AdClickChecker.isAreaClickable(adData)) {
                    AdClickInfo info = new AdClickInfo();
                    try {
                        info = AdClickInfo.create(rawX,
                                rawY,
                                localX,
                                localY,
                                false,
                                AdEventTypes.AdClickMode.VIEW_CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }
        });
    }

    private void initInfoViews(Context context) {
        nameView = new TextView(context);
        authorView = new TextView(context);
        sizeView = new TextView(context);

        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Name and developer are capped at one line and 5 and 9 ems, ending in an ellipsis. The
        // size text has no cap.
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        authorView.setMaxLines(1);
        authorView.setMaxEms(9);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 171)));
        authorView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 87)));
        sizeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 114)));

        LayoutParams infoItemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // One params object is shared by name and developer, giving each a 5dp gap after it. The
        // size view is added last with default params, so no trailing gap.
        infoItemParams.rightMargin = DensityUtils.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameView, infoItemParams);
        infoLayout.addView(authorView, infoItemParams);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);

        LayoutParams infoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.CENTER;
        infoLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);

        if (contentLayout != null) {
            contentLayout.addView(infoLayout, infoLayoutParams);
        }
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);

        // At this point `adData` is still null, so this only appends the marker to the default
        // title and colors it.
        updateTitleSpans();
        contentLayout.addView(titleView, layoutParams);
    }

    private void initCtaButton() {
        ctaButton = new ExtendedClickView(getContext());
        // Height is converted with sp2px, so the button grows with the user's font scale rather
        // than staying a fixed dp height.
        int sixteen_dp_height = DensityUtils.sp2px(getContext(), 41.33f);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                sixteen_dp_height);

        int dp10 = DensityUtils.dp2px(getContext(), 10);
        int dp15 = DensityUtils.dp2px(getContext(), 15);
        layoutParams.topMargin = dp10;
        layoutParams.leftMargin = dp15;
        layoutParams.rightMargin = dp15;
        layoutParams.bottomMargin = dp10;

        contentLayout.addView(ctaButton, layoutParams);

        ctaButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo clickInfo) {
                // Unlike the panel and icon, the button requires non-null data and click info and
                // reports with code 3. It does not consult `AdClickChecker`.
                if (btnClickListener != null && adData != null && clickInfo != null) {
                    btnClickListener.onButtonClick(adData, clickInfo, 3);
                }
            }
        });
    }

    public void setPermissionDialogListener(
            PermissionDialogListener permissionDialogListener) {
        this.permissionListener = permissionDialogListener;
        // `downloadView` is created at the end of `initViews`, so after construction the listener
        // is always forwarded to it.
        if (this.downloadView != null) {
            this.downloadView.setPermissionDialogListener(permissionDialogListener);
        }
    }

    public void setAdData(AdItem2 adItem) {
        this.adData = adItem;

        if (iconView != null) {
            // The icon loads asynchronously. Both callbacks post to the UI thread before touching
            // the view, and a null bitmap or absent bytes and file leave the icon unchanged.
            ImageLoader.getInstance().load(AdInfoHelper.getIconUrl(adData), new ImageLoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    final Bitmap scrBitmap = bitmap;
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (scrBitmap != null) {
                                iconView.setImageBitmap(scrBitmap);
                            }
                        }
                    });
                }

                @Override
                public void onFile(String url, final byte[] bytes, final File file) {
                    super.onFile(url, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bytes != null || file != null) {
                                // Animated icons get a rounded overlay color set before the data
                                // so the first frame is drawn with it.
                                iconView.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 198)));
                                iconView.setGifData(bytes, file);
                            }
                        }
                    });
                }
            });
        }

        if (AdTypeUtil.isAppAd(adData)) {
            try {
                AdAppInfo appInfo = adData.getAppInfo();
                if (appInfo != null) {
                    nameView.setText(appInfo.getAppName());
                    authorView.setText(StringDecoder2.decode(new byte[]{}, 239) + appInfo.getDeveloper());
                    // Integer division truncates. For example, a size of 2,500,000 shows as 2441
                    // followed by the unit suffix.
                    long size = (appInfo.getSize() / 1024);
                    sizeView.setText(size + StringDecoder.decode(new byte[]{}, 196));
                }
            } catch (Exception e) {
            }
        }

        ctaButton.setText(adData);
        ctaButton.refresh();
        ctaButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 176)));
        // Without an ad-supplied button color, a two-color rounded background is used. Otherwise a
        // single-color one in the ad's color is used, both with radius 30.
        if (TextUtils.isEmpty(AdInfoHelper.getButtonColor(adData))) {
            ctaButton.setBackground(BackgroundUtil.createRoundBackground(getContext(), 30, StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 2)));
        } else {
            ctaButton.setBackground(BackgroundUtil.createRoundBackground(getContext(), 30, AdInfoHelper.getButtonColor(adData)));
        }
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ctaButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (adItem != null && adItem.getAdDetail() != null && adItem.getAdDetail().getTextItems() != null) {
            List<AdTextItem> list = adItem.getAdDetail().getTextItems();
            if (list != null && list.size() > 0) {
                AdTextItem adTextItem = list.get(0);
                if (adTextItem != null && adTextItem.getText() != null
                        && !adTextItem.getText().isEmpty()) {
                    // The first non-empty text item becomes the title. `updateTitleSpans` may then
                    // override it if the app is installed.
                    titleText = adTextItem.getText();
                    updateTitleSpans();
                }
            }
        }

        // The download view gets `true` in portrait and `false` otherwise, read from the current
        // configuration at bind time.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            downloadView.setData(adData, true, "");
        } else {
            downloadView.setData(adData, false, "");
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 13);
        // Appended as the panel's last child, below the button, each time data is bound.
        contentLayout.addView(downloadView, layoutParams);

    }

    private void updateTitleSpans() {
        // When the ad's app is already installed, the title becomes a fixed text. The first text
        // item is also changed to type 10 with new text, so later reads of that item see the
        // replaced values.
        if (adData != null && adData.getAppInfo() != null && adData.getAdDetail() != null) {
            if (DeepLinkUtil.isAppInstalled(getContext(), adData.getAppInfo().getPackageName())) {
                titleText = StringDecoder2.decode(new byte[]{}, 91);
                List<AdTextItem> list = adData.getAdDetail().getTextItems();
                if (list != null && list.size() > 0) {
                    AdTextItem adTextItem = list.get(0);
                    if (adTextItem != null && adTextItem.getText() != null
                            && !adTextItem.getText().isEmpty()) {
                        adTextItem.setType(10);
                        adTextItem.setText(StringDecoder.decode(new byte[]{}, 90));
                    }
                }
            }
        }

        // Guarantees `markerIndex` is found below. If the title already contains the marker,
        // `indexOf` picks its first occurrence.
        if (!titleText.contains(marker)) {
            titleText += marker;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(titleText);
        // Example: title "Play now" without the marker becomes "Play now"+marker and `markerIndex`
        // is 8. Spans then cover 0–8, 8–10 and 10 to the end.
        int markerIndex = titleText.indexOf(marker);
        if (markerIndex != -1) {
            //设置第一段字符的颜色
            ForegroundColorSpan beforeMarkerSpan = new ForegroundColorSpan(
                    Color.parseColor(StringDecoder2.decode(new byte[]{}, 37)));
            builder.setSpan(beforeMarkerSpan, 0, markerIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置marker符的颜色
            ForegroundColorSpan markerSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 2)));
            // The span width is fixed at two characters from the marker's start, not at the
            // marker's length.
            builder.setSpan(markerSpan, markerIndex, markerIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan afterMarkerSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 203)));
            builder.setSpan(afterMarkerSpan, markerIndex + 2, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentLayout != null) {
            if (contentLayout.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
                // Orientation 0 gives a full-width panel and 18dp title. Orientation 1 gives a
                // 233dp-wide panel and 16dp title. The new width is stored in the params during
                // this pass.
                if (orientation == 0) {
                    params.width = LayoutParams.MATCH_PARENT;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (orientation == 1) {
                    params.width = DensityUtils.dp2px(getContext(), 233f);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }
    }
}
