/*
 * Builds an ad end card: a vertical content column holding an app info block and an action button,
 * to which one style method appends a detail view. Callers create the card, call exactly one of
 * applyStyleA, applyStyleB or applyStyleC, then call bindAd; bindAd fills only the detail view
 * that the chosen style created. Touch handling works in three steps: dispatchTouchEvent records
 * where the finger lifted, onTouchEvent drops the click when the finger moved vertically, and
 * onClick reports a background click with those coordinates. An exposure report is sent on the
 * first pre-draw after each attach to a window.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdTextItem;
import com.vivo.ad.view.AdGuideView.PermissionDialogListener;
import com.vivo.ad.appinfo.AppInfoView;
import com.vivo.ad.appinfo.BackgroundUtil;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes.AdClickMode;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdDetailBottomView;
import com.vivo.mobilead.unified.base.view.AdDetailView;
import com.vivo.mobilead.unified.base.view.clickable.ExtendedClickView;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardView2 extends LinearLayout implements View.OnClickListener, S1View {

    /**
     * Y of the last ACTION_DOWN in view-local pixels, compared with the ACTION_UP Y in
     * onTouchEvent to tell a tap from a drag.
     */
    private float touchDownY;
    private AdWidgetClickListener clickCallback;
    /**
     * Coordinates of the last ACTION_UP, written in dispatchTouchEvent and read by onClick; the
     * touch pair is relative to this view and the raw pair is relative to the screen.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;

    /**
     * Marker that setColoredDesc looks for in the description; the span code colors the two
     * characters starting at its index as the separator.
     */
    private String separator = StringDecoder2.decode(new byte[]{}, 202);

    /**
     * 1 for the bottom styles (B and C), 2 for the right style (A); the exposure report maps 1 to
     * PORTRAIT and any other value to LANDSCAPE.
     */
    private int layoutType = 1;

    private String reservedText = StringDecoder.decode(new byte[]{}, 190);
    private String reservedLabel = StringDecoder2.decode(new byte[]{}, 93);
    private String reservedTag = StringDecoder.decode(new byte[]{}, 211);

    private AppInfoView infoView;
    private LinearLayout contentLayout;
    private ExtendedClickView actionView;

    /**
     * Both stay null until a style method runs: A and C create topView, and B creates bottomView.
     */
    private AdDetailView topView;
    private AdDetailBottomView bottomView;

    private AdItem2 adModel;
    private String appName;

    public AdCardView2(Context context) {
        this(context, null);
    }

    public AdCardView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds the fixed children in order: the content column, then the info view, then the action
     * button, so the detail view added by a style method always lands below the button.
     */
    private void initViews () {
        setId(IdUtil.generateViewId());
        // Registering the listener makes the card clickable, so onTouchEvent's super call can turn
        // a tap into onClick.
        setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(contentLayout);

        infoView = new AppInfoView(getContext());
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoView, infoParams);

        addActionView(contentLayout);

    }

    /**
     * The button gets 21.3dp top and 18dp bottom margins; applyStyleC later overwrites these with
     * 17dp and 14dp.
     */
    private void addActionView (LinearLayout layoutContent) {
        actionView = new ExtendedClickView(getContext());
        actionView.applyStyle();
        actionView.setScrollClcikEnable(false);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(getContext(), 21.3f);
        params.bottomMargin = DensityUtils.dp2px(getContext(), 18f);
        layoutContent.addView(actionView, params);
    }

    /**
     * 右侧样式
     */
    public void applyStyleA() {
        // Right-side style: the detail view sits 18dp below the button, the column has 23.3dp side
        // padding and no top padding, and the description is forced to one line at most 247dp wide
        // with a trailing ellipsis.
        topView = new AdDetailView(getContext());
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.topMargin = DensityUtils.dp2px(getContext(), 18f);
        contentLayout.addView(topView, topParams);

        layoutType = 2;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(BackgroundUtil.getLeftCornerBackground(getContext(), 16f,
            StringDecoder2.decode(new byte[]{}, 250)));

        int pa = DensityUtils.dp2px(getContext(), 23.3f);
        int pt = 0;
        int pb = DensityUtils.dp2px(getContext(), 16f);
        contentLayout.setPadding(pa, pt, pa, pb);

        TextView textView = infoView.getDescView();
        if (textView != null) {
            textView.setMaxWidth(DensityUtils.dp2px(getContext(), 247f));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
        }
        topView.applyWideStyle();
    }


    /**
     * 底部样式
     */
    public void applyStyleB() {
        // Bottom style: the detail view is the bottom variant with no extra margin, the padding is
        // 46.3dp at the sides and 29.6dp on top, and the description is not truncated.
        bottomView = new AdDetailBottomView(getContext());
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(bottomView, bottomParams);
        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);

        setBackground(BackgroundUtil.getTopCornerBackground(getContext(), 16f,
            StringDecoder.decode(new byte[]{}, 9)));

        int pa = DensityUtils.dp2px(getContext(), 46.3f);
        int pt = DensityUtils.dp2px(getContext(), 29.6f);
        int pb = DensityUtils.dp2px(getContext(), 16f);
        contentLayout.setPadding(pa, pt, pa, pb);
    }

    /**
     * 底部紧凑样式
     */
    public void applyStyleC() {
        // Compact bottom style: the detail view has no top margin, the button margins shrink, and
        // the description is limited to one line.
        topView = new AdDetailView(getContext());
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(topView, topParams);

        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);

        setBackground(BackgroundUtil.getTopCornerBackground(getContext(), 16f,
            StringDecoder2.decode(new byte[]{}, 144)));

        int pa = DensityUtils.dp2px(getContext(), 30f);
        int pt = 0;
        int pb = DensityUtils.dp2px(getContext(), 18f);
        contentLayout.setPadding(pa, pt, pa, pb);

        // 调整 actionView 的位置 margin top
        LayoutParams actionParams = (LayoutParams) actionView.getLayoutParams();
        actionParams.topMargin = DensityUtils.dp2px(getContext(), 17f);
        // 调整actionview的bottom Margin
        actionParams.bottomMargin = DensityUtils.dp2px(getContext(), 14f);

        TextView textView = infoView.getDescView();
        if (textView != null) {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
        }
        topView.applyCompactStyle();
    }

    /**
     * The title comes from AdInfoHelper; for app ads it is replaced by the app info's name when
     * app info is present. The stored appName is also used later in the exposure report.
     */
    public void bindAd(@NonNull AdItem2 adModel, String videoToken) {
        this.adModel = adModel;
        this.appName = AdInfoHelper.getTitle(adModel);
        if (AdTypeUtil.isAppAd(adModel)) {
            AdAppInfo adAppInfo = adModel.getAppInfo();
            if (adAppInfo != null) {
                this.appName = adAppInfo.getAppName();
            }
        }

        String appDesc = AdInfoHelper.getDesc(adModel);
        Bitmap appBitmap = null;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        final String url = AdInfoHelper.getIconUrl(adModel);
        // Icons whose URL ends with the checked suffix load asynchronously, and setIconFile runs
        // through post so it executes on the UI thread. In this branch appBitmap stays null, so
        // setIcon(null) runs first and the loaded file replaces it later.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 145))) {
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onFile(final String url, final byte[] data, final File file) {
                    super.onFile(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            infoView.setIconFile(data, file);
                        }
                    });

                }
            });
        } else {
            // This branch is also taken when the URL is empty, and the bitmap is then looked up in
            // the page cache.
            appBitmap = PageCache.getInstance().getBitmap(url);
        }
        infoView.setIcon(appBitmap);
        infoView.setTitle(appName);
        infoView.setDesc(appDesc);

        // -1 marks a missing score and is kept when there is no app info, so an app ad without app
        // info hides the score row. For example, an app ad with a 4.5 score shows the score,
        // download count and size, while a non-app ad always calls hideScore.
        float score = -1f;
        String downloadCount = "";
        long appSize = 0;
        if (adAppInfo != null) {
            score = adAppInfo.getScore();
            downloadCount = adAppInfo.getDownloadCount();
            appSize = adAppInfo.getSize();
        }
        if (AdTypeUtil.isAppAd(adModel)) {
            if (score == -1) {
                infoView.setLlScoreState(false);
            } else {
                infoView.setLlScoreState(true);
                infoView.setScore(score);
                infoView.setDownloadCount(downloadCount);
                infoView.setAppSize(appSize);
            }
        } else {
            infoView.hideScore();
        }

        setDownloadBtn(adModel);

        // If bindAd runs before any style method, neither detail view exists and no detail data is
        // bound.
        if (topView != null) {
            topView.bindData(adModel, true, videoToken);
        }
        if (bottomView != null) {
            bottomView.bindData(adModel, true, videoToken);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added again on every attach; the removal in onDetachedFromWindow covers
        // a card that detaches before it is ever drawn.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // The listener removes itself first so the exposure is reported only once per attach;
            // returning true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdReportUtil.reportExposure(getContext(),
                adModel,
                infoView.getTvTitle(),
                appName,
                actionView,
                AdCardView2.this,
                layoutType == 1 ? BackgroundUtil.CardStyle.PORTRAIT : BackgroundUtil.CardStyle.LANDSCAPE,
                2);
            return true;
        }
    };

    /**
     * The same listener also handles taps on the icon; onClick reads it from clickCallback.
     */
    public void setBgClick(AdWidgetClickListener listener) {
        this.clickCallback = listener;
        if (infoView != null) {
            infoView.setIconClick(listener);
        }
    }

    public void setBtnClick (AdWidgetClickListener listener) {
        if (actionView != null) {
            actionView.setOnAWClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            // The click info uses the ACTION_UP coordinates stored by dispatchTouchEvent and is
            // tagged as a BACKGROUND click.
            AdClickInfo info = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdClickMode.BACKGROUND).setView(v);
            clickCallback.onWidgetClick(v, info);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, and this happens before super, so the coordinates are
        // already current when the click fires during the super call.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }


    public void setDialogListener(PermissionDialogListener listener) {

    }

    public void setDownloadBtn(AdItem2 downloadBtn) {
        if (actionView != null) {
            actionView.setText(downloadBtn);
        }
    }

    /**
     * Reads only the first text item of the material and returns with no change if the material,
     * the list or that item's text is null or empty. When the app is already installed, the
     * description becomes a fixed text, and the shared text item itself is rewritten to type 10
     * with new text.
     */
    public void setColoredDesc(AdItem2 adItem) {
        if (adItem.getMaterial() == null || adItem.getMaterial().getTextItems() == null) {
            return;
        }
        List<AdTextItem> adTextItems = adItem.getMaterial().getTextItems();
        if (adTextItems == null || adTextItems.size() <= 0) {
            return;
        }
        AdTextItem adTextItem = adTextItems.get(0);
        if (adTextItem == null || adTextItem.getText() == null || adTextItem.getText().isEmpty()) {
            return;
        }
        String desc = adTextItem.getText();
        if (adItem.getAppInfo() != null && adItem.getMaterial() != null
                && DeepLinkUtil.isAppInstalled(getContext(), adItem.getAppInfo().getPackageName())) {
            desc = StringDecoder.decode(new byte[]{}, 157);
            adTextItem.setType(10);
            adTextItem.setText(StringDecoder2.decode(new byte[]{}, 178));
        }
        // Appending the separator makes sure a marker exists for the span split below.
        if (!desc.contains(separator)) {
            desc = desc + separator;
        }

        // Three colors are applied: [0, index) before the separator, [index, index+2) for the
        // separator, and [index+2, end) after it. For example, with the separator at index 3 in a
        // 10-character description, the spans cover 0–3, 3–5 and 5–10.
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        int sepLength = desc.indexOf(separator);
        if (sepLength == -1) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 68))), 0, sepLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan separatorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 229)));
        builder.setSpan(separatorSpan, sepLength, sepLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = Color.parseColor(StringDecoder.decode(new byte[]{}, 193));
        builder.setSpan(new ForegroundColorSpan(color), sepLength + 2, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.showSpannableDesc(builder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release more than 1px away vertically from the press is consumed here, so super never
        // sees the UP and no click fires. For example, pressing at y=100 and releasing at y=101.5
        // suppresses the click, while releasing at y=100.8 lets it through; horizontal movement is
        // not checked.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                if (Math.abs(y - touchDownY) > 1) {// 移动超过1像素时不触发点击
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
