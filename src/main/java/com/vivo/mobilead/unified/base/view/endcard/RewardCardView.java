/*
 * Places an AdCardView2 beside or below the reward video in one of three layouts: right, bottom,
 * or small bottom. Each layout creates the card, adds it with a size and alignment rule, applies
 * the matching card style, binds the ad, anchors the video layout to the card's id, and
 * repositions the close view. It then schedules the base class's bottom action view to be added
 * 100 ms later. Button and background taps on the card are forwarded to cardClickListener with
 * numeric type codes, using state inherited from BaseCardView such as adItem and videoFinished.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class RewardCardView extends BaseCardView {
    public RewardCardView(Context context) {
        super(context);
    }

    /**
     * Creates a new card on each call and gives it the shared CARD_VIEW_ID, which the video
     * layout's LEFT_OF or ABOVE rule then references.
     */
    private void initAdCard() {
        adCardView = new AdCardView2(context);
        adCardView.setId(BaseCardView.CARD_VIEW_ID);
        adCardView.setDialogListener(dialogListener);
        adCardView.setBtnClick(btnClickListener);
        adCardView.setBgClick(bgClickListener);
    }

    private void addDelayedActionView () {
        // After 100 ms the base class prepares its action view; that view gets a fresh id, is
        // pinned to the bottom when its params are RelativeLayout params, and is added to the
        // video layout.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                bottomActionView = getActionView();
                if (bottomActionView != null) {
                    bottomActionView.setId(IdUtil.generateViewId());
                    if (bottomActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) bottomActionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    videoLayout.addView(bottomActionView);
                }
            }
        }, 100);

    }

    @Override
    public void hideCard() {
        super.hideCard();
        // Assumes one of the show layout methods has already created adCardView.
        adCardView.setVisibility(View.GONE);
    }

    @Override
    public void refreshCard() {
        // The description is recolored only while the video has not finished.
        if (!videoFinished) {
            adCardView.setColoredDesc(adItem);
        }
    }

    @Override
    public void showRightLayout() {
        initAdCard();
        // The card is 334dp wide at the right edge, and the video is placed to its left; the cast
        // below requires the video layout to have RelativeLayout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 334f), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(adCardView, params);

        adCardView.applyStyleA();
        adCardView.bindAd(adItem, extraParam);
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.addRule(RelativeLayout.LEFT_OF, adCardView.getId());
        videoLayout.setLayoutParams(videoParams);

        // bringToFront keeps the close view above the card, which was added after it.
        closeView.setCloseTextColor(StringDecoder2.decode(new byte[]{}, 131));
        closeView.updateLayout(getContext(), DensityUtils.dip2px(getContext(), 20f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);

        addDelayedActionView();
    }

    @Override
    public void showBottomLayout() {
        initAdCard();
        // The card is 334dp tall at the bottom, the video sits above it, and the close view uses a
        // 350.3dp value.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 334f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(adCardView, params);

        adCardView.applyStyleB();
        adCardView.bindAd(adItem, extraParam);
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.addRule(RelativeLayout.ABOVE, adCardView.getId());
        videoLayout.setLayoutParams(videoParams);

        closeView.updateLayout(getContext(), DensityUtils.dip2px(getContext(), 350.3f));
        closeView.bringToFront();

        addDelayedActionView();
    }

    @Override
    public void showSmallBottomLayout() {
        initAdCard();
        // The compact card is 288dp tall, and the close view uses a 449.3dp value.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 288f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(adCardView, params);

        adCardView.applyStyleC();
        adCardView.bindAd(adItem, extraParam);
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        videoParams.addRule(RelativeLayout.ABOVE, adCardView.getId());
        videoLayout.setLayoutParams(videoParams);

        closeView.updateLayout(getContext(), DensityUtils.dip2px(getContext(), 449.3f));
        closeView.bringToFront();

        addDelayedActionView();
    }

    @Override
    public void applyBlackBackground() {
        super.applyBlackBackground();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setCountdown(long time) {
        super.setCountdown(time);
    }

    @Override
    public void setData(AdItem2 adModel,
        BackUrlInfo backUrlInfo,
        String extra,
        int hideBottomLayout,
        int endCardOpenMode) {
        super.setData(adModel, backUrlInfo, extra, hideBottomLayout, endCardOpenMode);
    }

    /**
     * Reports button taps as type 3 once the video has finished and as type 0 before that, with
     * both offsets reset to zero; the tap is dropped if the listener, the ad or the click info is
     * null.
     */
    public final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, AdClickInfo clickInfo) {
            if (cardClickListener != null && adItem != null && clickInfo != null) {
                int type = videoFinished ? 3 : 0;
                clickInfo.setOffsetY(0.0).setOffsetX(0.0);
                cardClickListener.onButtonClick(clickInfo, type);
            }
        }
    };

    /**
     * Background taps are forwarded as type 4 only while bgClickEnabled is set.
     */
    public final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, AdClickInfo clickInfo) {
            if (cardClickListener != null && bgClickEnabled && adItem != null && clickInfo != null) {
                cardClickListener.onCardClick(clickInfo, 4);
            }
        }
    };
}
