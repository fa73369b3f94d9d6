/*
 * Builder collects the ad, the position id and the optional dialog listeners, and build() creates
 * the view and hands it that builder. The click listener reads the builder only at click time, and
 * update() can swap in another builder, so later clicks use the new data.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The feedback corner of an ad card: a click opens the ad's dislike dialog with the listeners the
 * builder was given.
 */
public class AdBannerView extends ImageView {
    /**
     * Null until update() runs, which build() does at once, so views made through Builder have it
     * set before any click.
     */
    private Builder builder;

    public static class Builder {
        private final Context context;
        private final AdItem2 adData;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdItem2 adData, String posId) {
            this.context = context;
            this.adData = adData;
            this.posId = posId;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public AdBannerView build() {
            AdBannerView view = new AdBannerView(context);
            view.update(this);
            return view;
        }
    }

    private AdBannerView(Context context) {
        super(context);
        // Keeps the view at least 16 dp square even when no image is set.
        int size = DensityUtils.dp2px(context, 16.0f);
        setMinimumWidth(size);
        setMinimumHeight(size);
        // Each click builds a new dislike dialog from whichever builder is current; listeners
        // never set are passed on as null.
        setOnClickListener(v -> new DislikeDialog.Builder(getContext()).setAdData(builder.adData)
                .setSourceId(builder.posId).setOnShowListener(builder.showListener)
                .setOnDismissListener(builder.dismissListener).showDialog());
    }

    /**
     * Replaces the ad data and listeners that the next click uses.
     */
    public void update(Builder builder) {
        this.builder = builder;
    }
}
