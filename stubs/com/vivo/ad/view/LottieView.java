// Stand-in for the vendor's repackaged Lottie animation view (com.vivo.ad.view.LottieView, no file of it here):
// an image view that plays no animation; called members only. It listens for shakes while it is on screen.
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

public class LottieView extends ImageView {
    private ShakeManager shakeManager;

    public LottieView(Context context) {
        super(context);
    }

    /** Nothing plays here, so there is nothing to pause, stop or resume. */
    public void pauseAnimation() {
    }

    public void stopAnimation() {
    }

    public void resumeAnimation() {
    }

    public void loop(boolean loop) {
    }

    /** path: the cached animation file ("" when not cached); key: its url. */
    public void loadAnimation(String path, String key) {
    }

    public void setType(int actionType) {
    }

    public void setTextDelegate(TextDelegate textDelegate) {
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
        if (isAttachedToWindow()) {
            shakeManager.startListening();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            shakeManager.startListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeManager != null) {
            shakeManager.stopListening();
        }
    }
}
