package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Receives the click of an ad widget with where and how it was clicked. */
public interface AdWidgetClickListener {
    void onWidgetClick(View view, AdClickInfo clickInfo);
}
