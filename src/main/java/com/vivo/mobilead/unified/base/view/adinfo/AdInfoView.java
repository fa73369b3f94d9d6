/*
 * Horizontal strip that shows an icon image beside a framed two-line advertiser caption and turns
 * taps on itself into ad click reports. The two-argument constructor builds the icon and caption
 * children on top of the three-argument constructor, which only installs the click handler.
 * onTouchEvent saves the coordinates of each finger lift, and the click handler later packs those
 * saved values into an AdClickInfo for the listener given to setDownloadListener. bindAdInfo
 * decides, per ad, whether the caption shows advertiser text or is hidden.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DeepLinkUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtil;

/**
 * advertiser information
 */
public class AdInfoView extends LinearLayout implements S4View {
    private String resourceA = StringDecoder.decode(new byte[]{}, 11);
    private String resourceB = StringDecoder2.decode(new byte[]{}, 80);
    private String resourceC = StringDecoder.decode(new byte[]{}, 255);
    private TextView nameView;
    /**
     * Coordinates of the latest ACTION_UP, written by onTouchEvent and read by the click handler;
     * they stay 0 until the first lift.
     */
    private float touchRawY;
    private float touchX;
    private float touchY;
    /**
     * Frame holding the caption, hidden together with nameView whenever bindAdInfo finds nothing
     * to show.
     */
    private ViewGroup textContainer;
    private float touchRawX;
    /**
     * Receives click reports; while null, taps do nothing.
     */
    private AdWidgetClickListener downloadListener;
    private ImageView iconView;

    public AdInfoView(Context context) {
        this(context, null);
    }

    public AdInfoView(Context context, @Nullable AttributeSet attrs) {
        // Delegates first so the click handler exists, then adds the 52x60 dp icon before the 60
        // dp tall caption frame, which puts the icon on the left.
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        BitmapDrawable iconView = new BitmapDrawable(context.getResources(),
            DrawableUtil.loadBitmap(context, StringDecoder2.decode(new byte[]{}, 250)));
        this.iconView.setBackground(iconView);
        LayoutParams params = new LayoutParams(DensityUtils.dip2px(context, 52),
            DensityUtils.dip2px(context, 60));
        addView(this.iconView, params);
        // advertiser texts
        FrameLayout container = new FrameLayout(context);
        // Right padding of 6 dp keeps the caption away from the frame's right edge.
        container.setPadding(0, 0, DensityUtils.dp2px(context, 6), 0);
        textContainer = container;
        BitmapDrawable containerBg = new BitmapDrawable(context.getResources(), DrawableUtil.loadBitmap(context, StringDecoder.decode(new byte[]{}, 67)));
        container.setBackground(containerBg);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT,
            DensityUtils.dip2px(context, 60)));
        TextView nameView = new TextView(context);
        nameView.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 133)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        // The 36 dp width limit makes longer names wrap, and setLines fixes the height at two
        // lines whatever the text length.
        nameView.setMaxWidth(DensityUtils.dp2px(context, 36));
        nameView.setLines(2);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER;
        container.addView(nameView, nameParams);
        this.nameView = nameView;
    }

    public AdInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved coordinates are truncated to int.
                if (downloadListener != null) {
                    AdClickInfo mAdClickInfo = AdClickInfo.create((int) touchRawX,
                            (int) touchRawY,
                            (int) touchX,
                            (int) touchY,
                            true,
                            AdEventTypes.AdClickMode.CLICK)
                            .setView(v);
                    downloadListener.onWidgetClick(v, mAdClickInfo);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the lift is recorded because the click is delivered after ACTION_UP; calling super
        // keeps normal click handling, which runs the OnClickListener.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = ev.getRawX();
            touchRawY = ev.getRawY();
            touchX = ev.getX();
            touchY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    public void setDownloadListener(AdWidgetClickListener listener) {
        downloadListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }


    /**
     * bind advertiser data
     */
    public void bindAdInfo(AdItem2 adModel, Context context) {
        // The caption can appear only when SystemUtils.isVivoPhone() returns true; every other
        // branch hides both the frame and the text.
        if (SystemUtils.isVivoPhone()) {
            boolean deepLinkSuccess = false;
            String content = "";
            if (adModel != null) {
                // Rpk and appointment ads skip the deep-link check and keep deepLinkSuccess false;
                // an ad without AppAppInfo is checked with an empty link.
                if (!adModel.isRpkAd() && !adModel.isAppointmentAd()) {
                    AdAppInfo appInfo = adModel.getAppInfo();
                    String deeplink = "";
                    if (appInfo != null) {
                        deeplink = appInfo.getDeepLink();
                    }
                    deepLinkSuccess = DeepLinkUtil.canOpen(context, deeplink);
                }
                // Advertiser text is used only when the deep link cannot be opened and the ad is
                // not rpk, appointment or mini program; an openable deep link leaves content
                // empty, so the caption is hidden.
                if (!deepLinkSuccess && !adModel.isRpkAd() && !adModel.isAppointmentAd() && !adModel.isMiniProgramAd()) {
                    AdDetail adDetail = adModel.getAdDetail();
                    if (AdInfoHelper.canShowAdInfo(adDetail)) {
                        if (adDetail != null) {
                            content = adDetail.getAdvertiserText();
                        }
                    }
                }
                // Only the text is set here; visibility is left as it was.
                if (!TextUtils.isEmpty(content)) {
                    nameView.setText(content);
                } else {
                    textContainer.setVisibility(GONE);
                    nameView.setVisibility(GONE);
                }
            } else {
                textContainer.setVisibility(GONE);
                nameView.setVisibility(GONE);
            }
        } else {
            textContainer.setVisibility(GONE);
            nameView.setVisibility(GONE);
        }
    }
}
