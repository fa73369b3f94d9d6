package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Takes the clicks of a template's widgets: a tap, a slide or shake (with its kind and score),
 * a click set up by the ad's config, and a tap on the video itself.
 */
public interface ClickHandler {

    void onClickAction();

    void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int x, int y, int ux, int uy);

    void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int button, double speed, int x, int y, int ux, int uy);

    void handleConfigClick(ViewBase target, AdConfig config, boolean enableStatistic);
}
