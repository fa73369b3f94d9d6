/*
 * Scores a slide over a template's slide area: each touch event's raw screen point goes into a
 * list, a down starts the list afresh, and an up scores it. The score is the straight distance
 * from the first point to the last. When it reaches the slide distance, the click handler gets the
 * score and the up point.
 */
package com.vivo.mobilead.unified.base.virtualview;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores a slide over a template's slide area: the score is how far (px) the finger went from where it came
 * down, and a slide of at least the slide distance is the widget's slide click.
 */
public class TouchHelper implements View.OnTouchListener {
    private final ViewBase target;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParamText;
    private int actionType;
    private float slideDistance;
    private ClickHandler clickHandler;

    public TouchHelper(ViewBase target, View view, AdItem2 adItem) {
        this.target = target;
    }

    public void clearPoints() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /**
     * The score ignores the path in between: down at (100, 200) and up at (130, 240) score
     * hypot(30, 40) = 50, however far the finger wandered. With fewer than two points it is 0.
     */
    public double getScore() {
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    /**
     * The score must be above zero, so a tap that never moved never counts, even when the slide
     * distance is 0 or unset.
     */
    public boolean isValidScore(double score) {
        return score > 0 && score >= slideDistance;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParamText(String actionParamText) {
        this.actionParamText = actionParamText;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSlideDistance(float slideDistance) {
        this.slideDistance = slideDistance;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new gesture drops the last one's points, so the first point is always this down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearPoints();
        }
        addPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double score = getScore();
            if (isValidScore(score) && clickHandler != null) {
                // Action types 1 and 2 report button 1; any other type reports -1.
                int button = actionType == 1 || actionType == 2 ? 1 : -1;
                clickHandler.handleClick(target, autoDownload, actionParamText, button, score,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Returning true takes every event, so the up arrives here and the view's own touch
        // handling is skipped.
        return true;
    }
}
