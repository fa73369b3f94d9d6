/*
 * Owns a bare View whose attach state drives the sensor, so the caller must add getView() to a
 * window before any reading arrives, and removing the view unregisters it. Readings only ever
 * raise the stored peak, so the getters report the strongest shake since creation. Each instance
 * sends at most one click.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Shake-to-click for an ad card: while its view is on screen it reads the accelerometer, keeps the
 * strongest shake (its acceleration, its ratio to gravity and its tilt) for the dismiss report, and
 * clicks the ad once a shake passes one and a half times gravity.
 */
public class MotionSensorView implements SensorEventListener {
    private static final float SHAKE_SCALE = 1.5f;
    private final AdWidgetClickListener listener;
    private final SensorManager sensorManager;
    private final View view;
    private double accSpeed;
    private double scale;
    private double angleDegree;
    /**
     * Set before the click is sent, so later and stronger shakes do not click again.
     */
    private boolean clicked;

    public MotionSensorView(Context context, AdItem2 adData, AdWidgetClickListener listener, Dialog dialog) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        view = new View(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Because of the null checks, a device without an accelerometer never clicks.
                Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(MotionSensorView.this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(MotionSensorView.this);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public double getScale() {
        return scale;
    }

    public double getAngleDegree() {
        return angleDegree;
    }

    public double getAccSpeed() {
        return accSpeed;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];
        double acceleration = Math.sqrt(ax * ax + ay * ay + az * az);
        // Weaker or equal readings change nothing; an all-zero reading also returns here, so the
        // division below never divides by 0.
        if (acceleration <= accSpeed) {
            return;
        }
        accSpeed = acceleration;
        // At rest the magnitude is about 9.81, which gives a scale of 1.0; a click needs a
        // magnitude above 1.5 × 9.81 ≈ 14.7 m/s².
        scale = acceleration / SensorManager.GRAVITY_EARTH;
        // This is the angle between the acceleration and the device's z axis: az equal to the
        // magnitude gives 0° and az of 0 gives 90°. The clamp stops rounding from pushing acos
        // outside [-1, 1] and returning NaN.
        angleDegree = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, az / acceleration))));
        if (!clicked && scale > SHAKE_SCALE && listener != null) {
            clicked = true;
            // A shake has no touch point, so all of its coordinates are 0.
            listener.onWidgetClick(view, AdClickInfo.create(0, 0, 0, 0, false, AdEventTypes.AdClickMode.WIDGET));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
