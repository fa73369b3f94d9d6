package com.vivo.ad.video.render;

import android.view.View;

/**
 * The view an ad's video is rendered into; float layers are added on top of it.
 */
public interface AdRenderer {

    View getView();

    /** Called once a float layer has been added to {@link #getView()}. */
    void onLayerAdded();
}
