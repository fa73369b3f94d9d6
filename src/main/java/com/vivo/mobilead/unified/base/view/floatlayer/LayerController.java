/*
 * Builds a full-size RelativeLayout with a half-transparent black background and a touch listener.
 * On press it records the raw point and the event time. On release it computes the swipe's
 * distance, angle and speed and reports a widget click at the release point. The getters return
 * the values of the last swipe, and destroy() removes the layer from its parent and drops it.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.LayerConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;

/**
 * One float layer over the ad's video: a full-size layer that hands its click to the ad's widget listener
 * and keeps the angle, distance and speed of the last swipe on it. Its config gives no art, so it shows a
 * plain translucent dark placeholder.
 */
public class LayerController {
    private RelativeLayout floatLayer;
    private float downX;
    private float downY;
    private long downTime;
    private double angle;
    private double distance;
    private double speed;

    public LayerController(Context context, AdItem2 adModel, int orientation, final AdWidgetClickListener adListener,
                           LayerConfig config, AdViewClickListener presenter) {
        floatLayer = new RelativeLayout(context);
        floatLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 128 of 255 makes the black about half transparent.
        floatLayer.setBackgroundColor(Color.argb(128, 0, 0, 0));
        floatLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The listener returns true for every event, so the layer receives the release and
                // the views below it never see the touch.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    downTime = ev.getEventTime();
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    distance = Math.hypot(dx, dy);
                    // dy is negated because screen y grows downward, so an upward swipe has a
                    // positive angle; dx 0 and dy -100 give 90 degrees, and the range is -180 to
                    // 180.
                    angle = Math.toDegrees(Math.atan2(-dy, dx));
                    long millis = ev.getEventTime() - downTime;
                    // Speed is in px per ms, for example 300 px over 150 ms gives 2.0; a zero or
                    // negative duration gives 0 instead of dividing by it.
                    speed = millis > 0 ? distance / millis : 0;
                    if (adListener != null) {
                        // Every release reports a click, whatever the distance, with raw screen
                        // and layer-local coordinates.
                        adListener.onWidgetClick(v, AdClickInfo.create((int) ev.getRawX(), (int) ev.getRawY(),
                                (int) ev.getX(), (int) ev.getY(), true, AdEventTypes.AdClickMode.CLICK).setView(v));
                    }
                }
                return true;
            }
        });
    }

    public RelativeLayout getFloatLayer() {
        return floatLayer;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    /** Takes the layer off the screen. */
    public void destroy() {
        if (floatLayer != null && floatLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatLayer.getParent()).removeView(floatLayer);
        }
        // After this call getFloatLayer() returns null, while the angle, distance and speed keep
        // their last values.
        floatLayer = null;
    }
}
