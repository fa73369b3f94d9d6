package com.vivo.ad.dialog2;

import android.graphics.Bitmap;

/**
 * What an interstitial card shows, as its ad presenter hands it to the dialog: the style, the
 * picture mode (20 = small picture), the action type (6 = no action button), texts and images.
 */
public interface AdActionListener {
    boolean isCardStyle();

    boolean isIconStyle();

    boolean isTextStyle();

    boolean isIconGif();

    int getPictureMode();

    int getActionType();

    String getTitle();

    String getDescription();

    String getIconUrl();

    Bitmap getIconBitmap();

    Bitmap getImageBitmap();
}
