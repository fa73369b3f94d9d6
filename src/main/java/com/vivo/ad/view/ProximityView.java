/*
 * An image widget with square corners that registers for proximity readings while it is attached.
 * It turns the first reading below the threshold into its own click and reports the last touch-up
 * coordinates to the widget listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;

/**
 * An ad image that also takes a click when a hand comes nearer than the ad's threshold (cm) to the
 * proximity sensor, while the image is on screen.
 */
public class ProximityView extends AdImageView implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * This is 0 until it is set, and the comparison is strict, so a reading of 0 does not click at
     * threshold 0.
     */
    private float distanceThreshold;
    private float distance = -1;

    public ProximityView(Context context) {
        super(context, 0);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The last distance the sensor measured, -1 before any. */
    public float getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            // The listener is registered again on each attach, so a view that is detached and
            // re-attached can click once more.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        distance = event.values[0];
        if (distance < distanceThreshold) {
            // The listener is unregistered before the click, so a hand held near gives one click
            // rather than one per reading; for example, with threshold 5 a reading of 0 clicks and
            // a reading of 8 does not.
            sensorManager.unregisterListener(this);
            onClick(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // The coordinates come from the last touch-up, or are 0 when a sensor click comes
            // before any touch.
            widgetClickListener.onWidgetClick(view, AdClickInfo.create(rawX, rawY, x, y, false, AdEventTypes.AdClickMode.WIDGET));
        }
    }
}
