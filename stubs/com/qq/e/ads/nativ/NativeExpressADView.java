// Stand-in for the Tencent ad SDK (GDT, com.qq.e), another ad network that is not served: called members only.
// An express ad view with a plain placeholder in place of the network's ad; it has no video to play.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private NativeExpressMediaListener mediaListener;
    private NativeExpressAD.NativeExpressADListener adListener;

    public NativeExpressADView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener adListener) {
        this(context);
        this.adListener = adListener;
    }

    public void render() {
        if (adListener != null) {
            adListener.onRenderSuccess(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adListener != null) {
            adListener.onADExposure(this);
        }
    }

    @Override
    public boolean performClick() {
        if (adListener != null) {
            adListener.onADClicked(this);
        }
        return super.performClick();
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public NativeExpressMediaListener getMediaListener() {
        return mediaListener;
    }

    /** No video here: the view reports its video as cached at once. */
    public void preloadVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoCached(this);
        }
    }

    public void destroy() {
        mediaListener = null;
        adListener = null;
        setText("");
    }
}
