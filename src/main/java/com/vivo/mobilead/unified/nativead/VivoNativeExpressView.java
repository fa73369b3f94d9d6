package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view an express ad hands to the app: holds the rendered ad and tells the app's media listener.
 */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected final AdItem2 adItem;
    protected final IBidding bidding;

    public VivoNativeExpressView(Context context, AdItem2 adItem, IBidding bidding) {
        super(context);
        this.adItem = adItem;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void destroy() {
    }
}
