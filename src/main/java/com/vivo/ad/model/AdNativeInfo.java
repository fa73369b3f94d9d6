package com.vivo.ad.model;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

import org.json.JSONObject;

/**
 * A small widget an ad view shows beside its button or in its corner: its image, size in dp and whether it shows.
 */
public class AdNativeInfo {
    private final boolean visible;
    private final String imageUrl;
    private final float width;
    private final float height;

    public AdNativeInfo(JSONObject json) {
        visible = json.optBoolean("visible");
        imageUrl = json.optString("imageUrl");
        width = (float) json.optDouble("width", 0);
        height = (float) json.optDouble("height", 0);
    }

    public boolean isVisible() {
        return visible;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Its width in px, the given dp when the ad gives none. */
    public int getWidthPx(Context context, float defaultDp) {
        return DensityUtils.dp2px(context, width > 0 ? width : defaultDp);
    }

    /** Its height in px, the given dp when the ad gives none. */
    public int getHeightPx(Context context, float defaultDp) {
        return DensityUtils.dp2px(context, height > 0 ? height : defaultDp);
    }
}
