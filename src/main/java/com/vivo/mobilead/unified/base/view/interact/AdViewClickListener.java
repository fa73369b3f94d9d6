package com.vivo.mobilead.unified.base.view.interact;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Receives the clicks of an ad's interactive parts: a chosen feedback label, or an item such as the sensor area. */
public interface AdViewClickListener {
    void onFeedbackChosen(AdClickInfo clickInfo);

    void onItemClick(View view, AdClickInfo clickInfo);
}
