package com.vivo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;
import com.vivo.mobilead.unified.base.vafutil.VafStyleHelper;

/**
 * Turns a shake into the template widget's click, at the centre of the anchor view (the Lottie hint when
 * none is given). A closing page takes no click and stops the sensor.
 */
public class ShakeListener {
    private final Context context;
    private final ShakeManager shakeManager;
    private final View anchorView;
    private final ViewBase target;
    private final ClickHandler clickHandler;
    private final boolean autoDownload;

    public ShakeListener(Context context, ShakeManager shakeManager, LottieView lottieView, View anchorView,
                         ViewBase target, ClickHandler clickHandler, boolean autoDownload) {
        this.context = context;
        this.shakeManager = shakeManager;
        this.anchorView = anchorView != null ? anchorView : lottieView;
        this.target = target;
        this.clickHandler = clickHandler;
        this.autoDownload = autoDownload;
    }

    /** strength: the shake's jolt beyond gravity, m/s². */
    public void onShake(double strength) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            shakeManager.stopListening();
            return;
        }
        if (clickHandler == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = anchorView.getWidth() / 2;
        int y = anchorView.getHeight() / 2;
        clickHandler.handleClick(target, autoDownload, VafStyleHelper.getActionParamText(target), -1, strength,
                location[0] + x, location[1] + y, x, y);
    }
}
