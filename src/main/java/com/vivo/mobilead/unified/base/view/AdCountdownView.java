package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.zf.wkcsf.vivo.R;

/**
 * The close popup of a reward card ad: it tells the seconds left to the reward (counted from the
 * time the ad was shown) and offers the card's button (503), which opens the ad and grants the reward.
 */
public class AdCountdownView extends AdDefaultDialog {
    private final int seconds;
    private long startTime;

    public AdCountdownView(Context context, int seconds) {
        super(context);
        this.seconds = seconds;
        addButton(R.string.reward_get, 503);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void show() {
        long left = seconds - (System.currentTimeMillis() - startTime) / 1000L;
        messageView.setText(getContext().getString(R.string.reward_countdown_message, Math.max(0L, left)));
        super.show();
    }
}
