/*
 * Abstract FrameLayout base for the reward-video pages. Subclasses supply the binding of the ad's
 * data and play progress, the wiring of the media and reward listeners, and the handling of pause,
 * resume, destroy and reset; this class only passes the context to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * A reward-video page as its activity drives it: the ad's data, the listeners, and the activity's
 * pause/resume/destroy.
 */
public abstract class BaseEndView extends FrameLayout {

    public BaseEndView(Context context) {
        super(context);
    }

    public abstract void setAdData(AdItem2 adItem, BackUrlInfo backUrlInfo, String sourceParam, int reqType, int playProgress);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onReset();
}
