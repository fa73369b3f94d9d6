package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdGuideView.PermissionDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.clickable.ExtendedClickView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The reward video's end-card frame: the video's area, the close corner with the countdown, the action button at
 * the video's foot, and the app card a subclass lays beside or below the video. Clicks go to the
 * {@link CardClickListener}.
 */
public abstract class BaseCardView extends RelativeLayout {
    public static final int CARD_VIEW_ID = View.generateViewId();

    /** Receives the card's clicks: its button's and its background's, with where they came from. */
    public interface CardClickListener {
        void onButtonClick(AdClickInfo clickInfo, int type);

        void onCardClick(AdClickInfo clickInfo, int type);
    }

    protected final Context context;
    protected AdCardView2 adCardView;
    protected PermissionDialogListener dialogListener;
    protected AdItem2 adItem;
    protected String extraParam;
    protected int hideBottomLayout;
    protected final RelativeLayout videoLayout;
    protected final CloseView closeView;
    protected View bottomActionView;
    protected CardClickListener cardClickListener;
    protected boolean videoFinished;
    protected boolean bgClickEnabled = true;
    private ExtendedClickView actionView;

    public BaseCardView(Context context) {
        super(context);
        this.context = context;
        videoLayout = new RelativeLayout(context);
        addView(videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new CloseView(context);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = DensityUtils.dp2px(context, 16f);
        addView(closeView, closeParams);
    }

    public void setData(AdItem2 adModel, BackUrlInfo backUrlInfo, String extra, int hideBottomLayout,
            int endCardOpenMode) {
        this.adItem = adModel;
        this.extraParam = extra;
        this.hideBottomLayout = hideBottomLayout;
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /** After the video the card's button reports its clicks as the end card's. */
    public void setVideoFinished(boolean videoFinished) {
        this.videoFinished = videoFinished;
    }

    public void setBgClickEnabled(boolean bgClickEnabled) {
        this.bgClickEnabled = bgClickEnabled;
    }

    /** Builds the action button at the video's foot, unless the ad hides its bottom layout (1). */
    protected void prepareActionView() {
        if (hideBottomLayout == 1 || actionView != null) {
            return;
        }
        actionView = new ExtendedClickView(context);
        actionView.applyStyle();
        actionView.setText(adItem);
        actionView.setOnAWClickListener((view, clickInfo) -> {
            if (cardClickListener != null && clickInfo != null) {
                cardClickListener.onButtonClick(clickInfo, videoFinished ? 3 : 0);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48f));
        int margin = DensityUtils.dp2px(context, 16f);
        params.setMargins(margin, 0, margin, margin);
        actionView.setLayoutParams(params);
    }

    protected View getActionView() {
        return actionView;
    }

    public void hideCard() {
        if (bottomActionView != null) {
            bottomActionView.setVisibility(GONE);
        }
    }

    public abstract void refreshCard();

    public abstract void showRightLayout();

    public abstract void showBottomLayout();

    public abstract void showSmallBottomLayout();

    public void applyBlackBackground() {
        videoLayout.setBackgroundColor(Color.BLACK);
    }

    /** Shows the seconds left (of a time in ms) in the close corner. */
    public void setCountdown(long time) {
        closeView.setText(String.valueOf((time + 999) / 1000));
    }

    /** The close corner: the countdown's seconds over a background of the card's choice. */
    public static class CloseView extends TextView {

        public CloseView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        }

        public void setCloseTextColor(String color) {
            setTextColor(Color.parseColor(color));
        }

        /** Places the corner its top margin (px) below the frame's top. */
        public void updateLayout(Context context, int topMargin) {
            ((LayoutParams) getLayoutParams()).topMargin = topMargin;
            requestLayout();
        }

        public void setRewardCloseBg(Drawable background) {
            setBackground(background);
        }
    }
}
