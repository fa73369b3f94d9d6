package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer while a shake widget shows and tells its ShakeListener of each shake: a jolt
 * beyond gravity of at least the threshold (m/s²) that turns the phone by at least the angle (degrees) from
 * how it lay when listening began. After a shake the hint fades out and in again; shakes within that time
 * are not counted. Range and offset are the hint animation's, which the Lottie view plays.
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private float offset;
    private float range;
    private float threshold;
    private float angle;
    private long fadeInDuration;
    private long fadeOutDuration;
    private ShakeListener shakeListener;
    private float[] restValues;
    private long lastShakeTime;
    private int shakeCount;
    private boolean listening;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    /** Shakes counted since the widget was made. */
    public int getShakeCount() {
        return shakeCount;
    }

    public void startListening() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            restValues = null;
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (restValues == null) {
            restValues = values.clone();
            return;
        }
        double jolt = Math.abs(length(values) - SensorManager.GRAVITY_EARTH);
        long now = SystemClock.uptimeMillis();
        if (jolt < threshold || turnedAngle(values) < angle
                || (shakeCount > 0 && now - lastShakeTime < fadeOutDuration + fadeInDuration)) {
            return;
        }
        shakeCount++;
        lastShakeTime = now;
        if (shakeListener != null) {
            shakeListener.onShake(jolt);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private double turnedAngle(float[] values) {
        double lengths = length(values) * length(restValues);
        if (lengths == 0) {
            return 0;
        }
        double dot = values[0] * restValues[0] + values[1] * restValues[1] + values[2] * restValues[2];
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, dot / lengths))));
    }

    private static double length(float[] values) {
        return Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
    }
}
