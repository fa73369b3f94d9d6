/*
 * Builds and binds a banner ad card for one ad item, choosing one of four layouts from the item's
 * type and material. bindAdData is the entry point. It stores the item and style, recreates every
 * child view in initViews, runs exactly one layout builder, then adds the close button, the
 * optional button-area tag and the optional corner icon, and finally passes the whole view to
 * bindAdView. Clicks on the card background, the main image, the action widget, the tag and the
 * close control each become calls on eventCallback with the stored item. Images load
 * asynchronously and are applied through post.
 */
package com.vivo.mobilead.unified.base.view.banner;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.BackgroundUtil;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdNativeInfo;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.view.AdIconView;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.ColorButton;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickHandlerBaseView;
import com.vivo.mobilead.unified.base.view.clickable.ClickHandlerLinearView;
import com.vivo.mobilead.unified.base.view.clickable.NativeSecondaryClickView;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AdViewBinder;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Banner 自渲染广告.
 */
public class BannerView extends BaseClickableView implements S8View {
    /**
     * Recreated on every bindAdData call by initViews. The image and multi-info layouts place it
     * at the left, and they anchor the text column RIGHT_OF its generated id.
     */
    private NativeSecondaryClickView mainImage;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView adLogoView;
    private TextView tagView;
    private TextView descView;
    private ImageView arrowView;
    private TextView priceView;
    private TextView downloadCountView;
    private TextView sizeView;
    /**
     * Created only in buildMultiInfoLayout, so it stays null after the other three layouts are
     * built.
     */
    private ColorButton actionButton;
    /**
     * Right-hand container for the action widget and any tag view. Every layout anchors its text
     * column LEFT_OF this container's generated id, so initViews must create it before any builder
     * runs.
     */
    private RelativeLayout actionLayout;
    private ClickHandlerBaseView actionWidget;
    /**
     * Kept in a field so that bindAdWidget can remove the previous tag from actionLayout before it
     * adds a new one.
     */
    private ClickHandlerLinearView adTagView;
    private RelativeLayout iconLayout;
    private AdIconView iconView;
    private ImageView closeButton;
    /**
     * Reassigned by each layout builder to the row that builder creates and adds.
     */
    private RelativeLayout contentLayout;
    /**
     * Set in bindAdData. Every listener reads it at click time, so a click reports the item bound
     * most recently rather than the item bound when the listener was made.
     */
    private AdItem2 adModel;
    private String dataKey = StringDecoder.decode(new byte[]{}, 244);
    private String labelKey = StringDecoder.decode(new byte[]{}, 45);
    private String styleKey = StringDecoder.decode(new byte[]{}, 169);

    /**
     * Shared by the action widget, the tag view and the title binding. Their taps reach
     * eventCallback as widget clicks, which keeps them separate from the onAdClick path used by
     * the card background and the main image.
     */
    private final AdWidgetClickListener widgetClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, AdClickInfo adClickInfo) {
            // Clicks that arrive while no callback is set are dropped silently.
            if (eventCallback != null) {
                eventCallback.onWidgetClick(adModel, adClickInfo);
            }
        }

    };

    /**
     * Constructors only chain to the superclass. No children exist until bindAdData calls
     * initViews.
     */
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context,
                      AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化子视图
     *
     * @param context the context
     */
    private void initViews(Context context) {
        // Clears the views of any earlier bind, so calling bindAdData again does not stack a
        // second layout on top of the first.
        removeAllViews();
        //设置背景可以接收点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background taps are forwarded only when a callback is set; otherwise the click
                // is ignored.
                if (eventCallback != null) {
                    AdClickInfo adClickInfo = new AdClickInfo();
                    // If building the click info throws, the empty AdClickInfo created above is
                    // still reported, so onAdClick fires even when coordinates or area are
                    // unavailable.
                    try {
                        // The down and up coordinates are inherited from the base class. The jump
                        // flag and the tapped area both come from NativeManager for the tapped
                        // view.
                        adClickInfo = AdClickInfo.create(downX, downY, upX, upY, false, AdEventTypes.AdClickMode.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(
                                        NativeManager.getInstance().getArea(v));
                    } catch (Throwable e) {
                    }
                    eventCallback.onAdClick(adModel, adClickInfo);
                }

            }
        });
        // Gives the card a rounded background with a 16 radius. buildBackgroundLayout later draws
        // its own rounded frame over this.
        setBackground(BackgroundUtil.createRoundBackground(getContext(),
                16F, StringDecoder.decode(new byte[]{}, 194)));

        //主图渲染
        mainImage = new NativeSecondaryClickView(context, DensityUtils.dp2px(context, 15));
        // Sizes the main image as a 60 dp square with a 15 dp left margin and 14 dp above and
        // below. Those 14 dp margins set the row's minimum height around the image.
        int mainImageSize = DensityUtils.dp2px(context, 60);
        int verticalPadding = DensityUtils.dp2px(context, 14);
        RelativeLayout.LayoutParams mainImageLayoutParams = new RelativeLayout.LayoutParams(mainImageSize, mainImageSize);
        mainImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 15);
        mainImageLayoutParams.topMargin = verticalPadding;
        mainImageLayoutParams.bottomMargin = verticalPadding;
        mainImage.setLayoutParams(mainImageLayoutParams);
        // A generated id is required because the text column's RIGHT_OF rule refers to the image
        // by id.
        mainImage.setId(IdUtil.generateViewId());
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Taps on the main image are reported as ad clicks, not widget clicks, using the click
        // info this view supplies.
        mainImage.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, AdClickInfo view) {
                if (eventCallback != null) {
                    eventCallback.onAdClick(adModel, view);

                }
            }

        });
        //标题渲染
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        //广告Logo渲染
        adLogoView = new ImageView(context);
        LinearLayout.LayoutParams adLogoLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 9f));
        adLogoLayoutParams.rightMargin = DensityUtils.dp2px(context, 3f);
        adLogoView.setImageDrawable(DrawableUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 139)));
        adLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
        adLogoView.setLayoutParams(adLogoLayoutParams);
        //tag渲染
        tagView = new TextView(context);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tagView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 85)));
        tagView.setSingleLine();
        tagView.setIncludeFontPadding(false);
        //描述渲染
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 79)));
        descView.setSingleLine();
        descView.setAlpha(0.7F);
        descView.setIncludeFontPadding(false);
        //箭头渲染
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(DrawableUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 242)));
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 7.42f), DensityUtils.dp2px(context, 7.4f));
        arrowLayoutParams.leftMargin = DensityUtils.dp2px(context, 4.3f);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setLayoutParams(arrowLayoutParams);
        //副标题渲染
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setAlpha(0.5f);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        //价格渲染
        priceView = new TextView(context);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        priceView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 145)));
        priceView.setSingleLine();
        priceView.setAlpha(0.5f);
        //下载渲染
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        downloadCountView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 95)));
        downloadCountView.setSingleLine();
        downloadCountView.setAlpha(0.5f);
        //多样文案渲染
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sizeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 252)));
        sizeView.setSingleLine();
        sizeView.setEllipsize(TextUtils.TruncateAt.END);
        //按钮Action
        actionLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        actionWidget = new ClickHandlerBaseView(context);
        RelativeLayout.LayoutParams rlpActionWidget = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpActionWidget.addRule(RelativeLayout.CENTER_VERTICAL);
        actionWidget.setLayoutParams(rlpActionWidget);
        int actionLayoutId = IdUtil.generateViewId();
        actionLayout.setId(actionLayoutId);
        actionContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerParams.rightMargin = DensityUtils.dp2px(context, 15);
        actionLayout.setLayoutParams(actionContainerParams);
        actionLayout.addView(actionWidget);
        // This listener can be cleared later by bindAdWidget when a visible tag takes over the
        // button area.
        actionWidget.setOnAWClickListener(widgetClickListener);
    }

    /**
     * 构建主图布局
     * @param adObject AdItem 广告对象
     */
    private void buildImageLayout(AdItem2 adObject) {
        // Lays out the icon ad row: main image on the left, a three-line text column in the middle
        // (title, score row, subtitle), and the action area on the right.
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 11);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // These two rules squeeze the text column between the image and the action area, so long
        // titles are ellipsized instead of running under the button.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mainImage.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        LinearLayout midlayout = new LinearLayout(context);
        midlayout.setGravity(Gravity.CENTER_VERTICAL);
        midlayout.setOrientation(LinearLayout.HORIZONTAL);
        // The score row reads, in order: ad logo, score tag, a 1×8 dp divider, the label text,
        // then the arrow.
        midlayout.addView(adLogoView);

        midlayout.addView(tagView);

        View vDivider = new View(context);
        LinearLayout.LayoutParams vDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 8));
        vDividerParams.leftMargin = DensityUtils.dp2px(context, 7);
        vDividerParams.rightMargin = DensityUtils.dp2px(context, 7);
        vDividerParams.topMargin = DensityUtils.dp2px(context, 0.33F);
        vDivider.setLayoutParams(vDividerParams);
        vDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 68)));
        vDivider.setAlpha(0.7f);

        midlayout.addView(vDivider);

        midlayout.addView(descView);

        midlayout.addView(arrowView);

        layout.addView(titleView);
        int topPadding = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams midlayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        midlayoutParams.topMargin = topPadding;
        layout.addView(midlayout, midlayoutParams);

        LinearLayout.LayoutParams bottomlayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomlayoutParams.topMargin = topPadding;
        layout.addView(subtitleView, bottomlayoutParams);

        // Passes the previous binding, a base-class field, and stores the returned one, so each
        // layout rebinds title handling against its own text column.
        binding = AdViewBinder.updateTitleView(getContext(), layout, adObject, binding, widgetClickListener);
        contentLayout.addView(mainImage);
        contentLayout.addView(layout, layoutParams);
        contentLayout.addView(actionLayout);


        // The icon URL loads asynchronously, so the image appears only after loadImage's callback
        // posts it.
        loadImage(mainImage, AdInfoHelper.getIconUrl(adObject));

        AdMaterialInfo adImageMaterialInfo = adObject.getMaterial();
        // The title is filled only when the item has material. Without it, the title view stays
        // empty.
        if (adImageMaterialInfo != null) {
            AdReportUtil.bindText(getContext(), adObject,
                    titleView, adImageMaterialInfo.getTitle());
        }
        //从应用数据中获取相关信息
        AdAppInfo appBean = adObject.getAppInfo();
        // The score row is hidden when there is no app info or when the ad is icon-only. Otherwise
        // the tag shows the score and the description shows buildTitleText's label text.
        if (appBean != null) {
            if (adObject.isIconOnlyAd()) {
                midlayout.setVisibility(GONE);
            } else {
                tagView.setText(String.valueOf(appBean.getScore()));
                descView.setText(buildTitleText(appBean));
            }
        } else {
            midlayout.setVisibility(GONE);
        }

        subtitleView.setText(getSubtitleText(adObject));
        // Every builder runs the same reset, applyStyle, setText sequence, so the widget is
        // restyled from scratch for each bind.
        actionWidget.reset();
        actionWidget.applyStyle();
        actionWidget.setText(adObject);

    }

    /**
     * 初始化关闭按钮
     */
    private void initCloseButton() {
        // Wraps the 16 dp close button in its own RelativeLayout. bindIconWidget can then centre
        // and resize it, or add a corner icon beside it.
        iconLayout = new RelativeLayout(getContext());
        closeButton = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16));
        closeButton.setLayoutParams(params);
        closeButton.setImageDrawable(DrawableUtil.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 108)));
        closeButton.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams closeBtnLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        closeBtnLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 2.33f);
        iconLayout.addView(closeButton);
        // Added after the layout builder's views, so it is drawn over the card content.
        addView(iconLayout, closeBtnLayoutParams);

    }

    /**
     * 构建背景图布局
     * @param adObject AdItem 广告对象
     */
    private void buildBackgroundLayout(AdItem2 adObject) {
        Context context = getContext();
        // Lays out the image-background ad. A rounded frame holds a 52 dp content row that is
        // vertically centred, with white, shadowed title and subtitle on the left and the action
        // area on the right.
        FrameLayout backgroundLayout = new FrameLayout(context);

        FrameLayout.LayoutParams backgroundLayoutParams = new FrameLayout.LayoutParams(
                getDefaultWidth(), getDefaultHeight());
        backgroundLayout.setBackground(BackgroundUtil.createRoundBackground(context, 16F, StringDecoder.decode(new byte[]{}, 132)));
        addView(backgroundLayout, backgroundLayoutParams);

        contentLayout = new RelativeLayout(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Overrides the black title style set in initViews. The change does not carry into a later
        // bind, because initViews creates a new TextView each time.
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder2.decode(new byte[]{}, 128)));
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(new byte[]{}, 111)));
        subtitleView.setAlpha(1f);
        layout.addView(titleView);
        layout.addView(subtitleView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
        float topPadding = DensityUtils.dp2px(context, 27f);
        layoutParams.topMargin = (int) topPadding;
        layoutParams.bottomMargin = (int) topPadding;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The column is left-aligned with a 24 dp margin and ends where the action area begins.
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        contentLayout.addView(layout, layoutParams);

        // Replaces the params initViews gave actionLayout, so here it wraps its content height
        // instead of filling the parent.
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.rightMargin = DensityUtils.dp2px(context, 15);
        contentLayout.addView(actionLayout, actionLayoutParams);

        actionWidget.reset();
        actionWidget.applyStyle();
        actionWidget.setText(adObject);

        AdMaterialInfo adImageMaterialInfo = adObject.getMaterial();
        if (adImageMaterialInfo != null) {
            AdReportUtil.bindText(getContext(), adObject,
                    titleView, adImageMaterialInfo.getTitle());

            // Only the first image URL is used, and only when PageCache already holds that bitmap.
            // On a cache miss the row gets no image background.
            List<String> imgUrls = adImageMaterialInfo.getImageUrls();
            if (imgUrls != null && !imgUrls.isEmpty()) {
                String imgUrl = imgUrls.get(0);
                Bitmap bg = PageCache.getInstance().getBitmap(imgUrl);
                if (bg != null) {
                    // The unblurred bitmap is shown at once. The blurred, rounded version replaces
                    // it when the blur callback fires.
                    contentLayout.setBackground(new BitmapDrawable(bg));

                    // Scales to the card's default size before blurring, so the blurred background
                    // matches the card's pixel dimensions.
                    Bitmap resourceBitmap = BitmapUtil.scale(bg,
                            getDefaultWidth(),
                            getDefaultHeight());
                    BitmapUtil.blur(resourceBitmap, 1, 50, new BitmapUtil.BitmapCallback() {
                        @Override
                        public void onBlurred(Bitmap bitmap) {
                            // The scaled bitmap is recycled once the blurred result arrives. The
                            // blurred bitmap then gets 16 px rounded corners to match the frame.
                            resourceBitmap.recycle();
                            contentLayout.setBackground(new BitmapDrawable(roundBitmapCorners(bitmap,
                                    16)));
                        }
                    });
                }
            }
        }

        subtitleView.setText(getSubtitleText(adObject));

        // The content row is the default card width and 52 dp tall, centred vertically inside the
        // background frame.
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(
                getDefaultWidth(), DensityUtils.dp2px(context, 52));
        bottomLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        backgroundLayout.addView(contentLayout, bottomLayoutParams);

        // Binds title handling against the outer background frame rather than the inner text
        // column.
        binding = AdViewBinder.updateTitleView(getContext(), backgroundLayout, adObject, binding, widgetClickListener);
    }

    /**
     * 构建纯文本布局
     * @param adObject AdItem 广告对象
     */
    private void buildTextOnlyLayout(AdItem2 adObject) {
        // Lays out the text-only ad: the title and subtitle stacked on the left with a 24 dp
        // margin and 27 dp above and below, and the action area centred on the right.
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(subtitleView);

        binding = AdViewBinder.updateTitleView(getContext(), layout,
                adObject, binding, widgetClickListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
        float topPadding = DensityUtils.dp2px(context, 27f);
        layoutParams.topMargin = (int) topPadding;
        layoutParams.bottomMargin = (int) topPadding;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        contentLayout.addView(layout, layoutParams);

        //按钮布局
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLayoutParams.rightMargin = DensityUtils.dp2px(context, 15);
        contentLayout.addView(actionLayout, actionLayoutParams);

        AdMaterialInfo adImageMaterialInfo = adObject.getMaterial();
        if (adImageMaterialInfo != null) {
            AdReportUtil.bindText(getContext(), adObject, titleView,
                    adImageMaterialInfo.getTitle());
        }

        subtitleView.setText(getSubtitleText(adObject));

        actionWidget.reset();
        actionWidget.applyStyle();
        actionWidget.setText(adObject);
    }

    /**
     * 构建多样布局
     * @param adObject AdItem 广告对象
     */
    private void buildMultiInfoLayout(AdItem2 adObject) {
        // Lays out the multi-info ad. It shares the image layout's outer structure, but its second
        // row shows display name, divider and size, and its third row shows the description, a
        // divider and a colour button.
        Context context = getContext();
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 11);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mainImage.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        // Second row: the prefixed display name, a 1×10 dp divider, then the size count.
        LinearLayout midlayout = new LinearLayout(context);
        midlayout.setGravity(Gravity.CENTER_VERTICAL);
        midlayout.setOrientation(LinearLayout.HORIZONTAL);
        midlayout.addView(priceView);
        View vDivider = new View(context);
        LinearLayout.LayoutParams vDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 10));
        vDividerParams.leftMargin = DensityUtils.dp2px(context, 7);
        vDividerParams.rightMargin = DensityUtils.dp2px(context, 7);
        vDivider.setLayoutParams(vDividerParams);
        vDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 174)));
        midlayout.addView(vDivider);
        midlayout.addView(downloadCountView);
        LinearLayout bottomlayout = new LinearLayout(context);
        bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomlayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams sizeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the description take all the space left over, pushing the divider and
        // button to the row's end. The text is ellipsized when it is too long.
        sizeLayoutParams.weight = 1f;
        bottomlayout.addView(sizeView, sizeLayoutParams);
        View split = new View(context);
        int splitMargin = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 8));
        splitParams.leftMargin = splitMargin;
        splitParams.rightMargin = splitMargin;
        splitParams.weight = 0f;
        split.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
        bottomlayout.addView(split, splitParams);
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLayoutParams.weight = 0f;
        // The button gets a generated id and a colour style. bindAd later gives it its content
        // from the item and the stored style.
        actionButton = new ColorButton(getContext());
        actionButton.setColorStyle(Color.parseColor(StringDecoder2.decode(new byte[]{}, 20)),
                9);
        actionButton.setId(IdUtil.generateViewId());
        bottomlayout.addView(actionButton, actionLayoutParams);

        layout.addView(titleView);
        int topPadding = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams midlayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        midlayoutParams.topMargin = topPadding;
        layout.addView(midlayout, midlayoutParams);

        LinearLayout.LayoutParams bottomlayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomlayoutParams.topMargin = topPadding;
        layout.addView(bottomlayout, bottomlayoutParams);

        binding = AdViewBinder.updateTitleView(getContext(), layout, adObject, binding, widgetClickListener);

        contentLayout.addView(mainImage);
        contentLayout.addView(layout, layoutParams);
        contentLayout.addView(actionLayout);
        loadImage(mainImage, AdInfoHelper.getIconUrl(adObject));
        AdAppInfo appBean = adObject.getAppInfo();
        if (appBean != null) {
            if (adObject.isIconOnlyAd()) {
                // An icon-only ad or missing app info hides the whole second row, leaving only the
                // title and the description row.
                midlayout.setVisibility(GONE);
            } else {
                if (!TextUtils.isEmpty(appBean.getDisplayName())) {
                    String shopFormat = appBean.getDisplayName();
                    // The 8-character limit counts the prefix too. If prefix plus name comes to 12
                    // characters, only the first 8 are shown, so a longer prefix leaves less room
                    // for the name.
                    shopFormat = StringDecoder2.decode(new byte[]{}, 32).concat(shopFormat);
                    if (shopFormat.length() > 8)
                        shopFormat = shopFormat.substring(0, 8);
                    priceView.setText(shopFormat);
                }
                // 以 KB 为单位，至少显示 1
                int downloads = (int) (appBean.getSize() / 1024);
                if (downloads <= 0) {
                    downloads = 1;
                }
                downloadCountView.setText(downloads + StringDecoder.decode(new byte[]{}, 53));
                sizeView.setText(appBean.getDescription());
                // In this layout the title is bound to the app name, not the material title the
                // other layouts use.
                AdReportUtil.bindText(getContext(), adObject,
                        titleView, appBean.getAppName());
            }
        } else {
            midlayout.setVisibility(GONE);
        }
        // Uses the style that bindAdData stored before any builder ran.
        actionButton.bindAd(adObject, adStyle);
        actionWidget.reset();
        actionWidget.applyStyle();
        actionWidget.setText(adObject);
    }

    /**
     * 绑定按钮区域的挂件视图
     */
    private void bindAdWidget(AdItem2 ad) {
        // Only items with widget info change the button area. Otherwise the widget keeps the state
        // the layout builder gave it.
        AdNativeInfo flowInfo = ad.getWidgetInfo();
        if (flowInfo != null) {
            // Removes the tag from an earlier call so repeated binds never show two tags.
            if (adTagView != null) {
                actionLayout.removeView(adTagView);
            }
            actionWidget.setText(ad);
            if (flowInfo.isVisible()) {
                adTagView = new ClickHandlerLinearView(getContext());
                // While a tag is visible, the widget's listener is cleared, so only the tag
                // forwards widget clicks.
                actionWidget.setOnAWClickListener(null);//不可以点
                adTagView.setOnADWidgetClickListener(widgetClickListener);
                adTagView.setDataToView(flowInfo);
                actionLayout.addView(adTagView);
            }
        }
    }

    /**
     * 绑定角标样式
     */
    private void bindIconWidget(AdItem2 ad) {
        // Restyles the close control from the item's icon info. Without icon info, the plain 16 dp
        // close button from initCloseButton stays as it is.
        AdNativeInfo iconInfo = ad.getIconInfo();
        if (iconInfo != null) {
            // The icon view is created whenever icon info exists, but it is attached only when
            // that info is visible.
            iconView = new AdIconView(getContext());
            ViewGroup.LayoutParams iconViewLayoutParams = closeButton.getLayoutParams();
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);//样式变
            // When the close button holds RelativeLayout params, it is centred in iconLayout and
            // resized through the icon info's width and height helpers.
            if (iconViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) iconViewLayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout.LayoutParams) iconViewLayoutParams).width = iconInfo.getWidthPx(getContext(), 16);
                ((RelativeLayout.LayoutParams) iconViewLayoutParams).height = iconInfo.getHeightPx(getContext(), 16);
                closeButton.setLayoutParams(iconViewLayoutParams);
            }

            if (iconInfo.isVisible()) {
                //添加点击事件
                closeButton.setOnClickListener(null);
                iconView.setDataToView(iconInfo);
                iconView.setOnClickListener(closeClickListener);
                iconLayout.addView(iconView);
            }
        }
    }

    @Override
    public void bindAdData(AdItem2 ad, int style) {
        // Style must be stored before the builders run, because buildMultiInfoLayout passes it to
        // the colour button.
        adModel = ad;
        adStyle = style;
        // initViews must run first: the builders read mainImage, actionLayout and their generated
        // ids, and every layout adds views initViews created.
        initViews(getContext());
        // Plain ads (not app, not app-link, not icon-only) use the text-only layout without images
        // and the background layout with them. Other ads use the multi-info layout when their
        // style calls for it, else the image layout.
        if (!AdTypeUtil.isAppAd(ad) && !ad.isAppLinkAd() && !ad.isIconOnlyAd()) {
            AdMaterialInfo materialInfo = ad.getMaterial();
            // A null material, a null URL list or an empty list all lead to the text-only layout.
            if (materialInfo == null || materialInfo.getImageUrls() == null || materialInfo.getImageUrls().size() <= 0) {
                buildTextOnlyLayout(ad);
            } else {
                buildBackgroundLayout(ad);
            }
        } else if (AdTypeUtil.isMultiInfoStyle(ad)) {
            buildMultiInfoLayout(ad);
        } else {
            buildImageLayout(ad);
        }
        // The close button must exist before bindIconWidget, which reads its layout params and
        // adds to iconLayout.
        initCloseButton();
        bindAdWidget(ad);
        bindIconWidget(ad);
        // Clears the base-class pending data before handing the finished view to bindAdView.
        pendingData = null;
        bindAdView(this, ad);
    }

    @Override
    public int getDefaultWidth() {
        // Uses the shorter screen side so the width does not depend on orientation. Example: if
        // the shorter side is 1080 px, 360 dp maps to 1080 px and 15 dp to 45 px, the width is
        // min(1080, 1080) − 90 = 990 px.
        int screenWidth = Math.min(NetworkUtils.getScreenWidth(getContext()), NetworkUtils.getScreenHeight(getContext()));
        return Math.min(DensityUtils.dp2px(getContext(), 360), screenWidth)
                - DensityUtils.dp2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {
        // Every layout sizes its outer container to this 90 dp height, apart from the background
        // layout's inner 52 dp content row.
        return DensityUtils.dp2px(getContext(), 90);
    }

    /**
     * Attached to the close button, or to the corner icon once bindIconWidget moves closing there.
     * Either way, a tap only reaches onClose when a callback is set.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventCallback != null) {
                eventCallback.onClose();
            }
        }
    };

    /**
     * 应用信息文案
     *
     * @param app 应用信息
     * @return 文案
     */
    private String buildTitleText(AdAppInfo app) {
        // A null app or an empty label both fall through to the fixed fallback text. Otherwise the
        // label gets a fixed suffix.
        if (app != null && !TextUtils.isEmpty(app.getLabel())) {
            return app.getLabel() + StringDecoder.decode(new byte[]{}, 189);
        }
        return StringDecoder.decode(new byte[]{}, 23);
    }

    /**
     * 图片圆角
     *
     * @param bitmap 需要修改的图片
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    private Bitmap roundBitmapCorners(Bitmap bitmap, float pixels) {
        // Makes a transparent ARGB_4444 canvas the size of the source, draws an anti-aliased
        // rounded rectangle, then draws the source with SRC_IN. Only source pixels inside the
        // rounded shape survive.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps the bitmap only where the rounded rectangle was already drawn. Drawing the
        // bitmap before the mask would leave square corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * 图片加载
     *
     * @param imageView
     * @param url
     */
    private void loadImage(final AdImageView imageView, final String url) {
        // The loader reports either a decoded bitmap or GIF data. Both callbacks hand the work to
        // the view's thread through post before touching the image view.
        ImageLoader.getInstance().load(url,
                new ImageLoadCallback() {
                    @Override
                    public void onBitmap(final String imageUrl,
                                  final Bitmap cacheBitmap) {
                        BannerView.this.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (imageView != null) {
                                    imageView.setImageBitmap(cacheBitmap);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFile(final String imageUrl,
                                  final byte[] gifData, final File gifCache) {
                        BannerView.this.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (imageView != null) {
                                    // The overlay colour is set before the GIF data, so the first
                                    // rendered frame already uses it.
                                    imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 94)));
                                    imageView.setGifData(gifData, gifCache);

                                }
                            }
                        });
                    }
                });
    }
}
