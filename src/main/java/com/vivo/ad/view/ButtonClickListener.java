package com.vivo.ad.view;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears the clicks of an ad card: on the card itself or on its action button, with where the click came from.
 */
public interface ButtonClickListener {

    void onAdClick(AdItem2 adItem, AdClickInfo clickInfo, int source);

    void onButtonClick(AdItem2 adItem, AdClickInfo clickInfo, int source);
}
