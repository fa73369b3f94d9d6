package com.vivo.mobilead.unified.base.view.interact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.MotionSensorView;
import com.vivo.mobilead.model.AdClickInfo;

/** Adds an ad's interactive areas to its view and gives back the ids they are found by. */
public class AdViewIdHelper {

    /**
     * Adds a click area for the shake sensor to the ad view, under the given id or a new one when it is -1;
     * its click goes to the listener as an item click with the sensor's strongest shake.
     */
    public static int addSensorView(AdViewClickListener listener, int id, AdItem2 ad, Context context,
                                    ViewGroup adView, MotionSensorView motionView) {
        View sensorArea = new View(context);
        sensorArea.setId(id == -1 ? View.generateViewId() : id);
        sensorArea.setOnClickListener(v -> listener.onItemClick(v, new AdClickInfo()
                .setSensorStrength(motionView.getScale()).setSensorAngle(motionView.getAngleDegree())));
        adView.addView(sensorArea);
        return sensorArea.getId();
    }
}
