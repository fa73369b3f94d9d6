/*
 * setRating clamps the score and asks for a redraw, onMeasure reports a fixed size, and onDraw
 * paints every position as a grey circle, then repaints the share the rating covers in amber
 * through a clip.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.vivo.mobilead.util.DensityUtils;

/**
 * An app's score as five stars in a row: each star is filled as far as the rating reaches.
 */
public class RatingView extends View {
    private static final int STARS = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int starSize;
    private final int gap;
    private float rating;

    public RatingView(Context context) {
        super(context);
        starSize = DensityUtils.dp2px(context, 10.0f);
        gap = DensityUtils.dp2px(context, 2.0f);
        emptyPaint.setColor(Color.LTGRAY);
        fullPaint.setColor(Color.rgb(255, 176, 0));
    }

    public void setRating(float rating) {
        // Clamped to 0..5 so any input still draws: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent's specs: five stars plus four gaps wide and one star tall,
        // so with 10 dp stars and 2 dp gaps it is 58 dp by 10 dp.
        setMeasuredDimension(STARS * starSize + (STARS - 1) * gap, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = starSize / 2f;
        for (int i = 0; i < STARS; i++) {
            float left = i * (starSize + gap);
            canvas.drawCircle(left + radius, radius, radius, emptyPaint);
            // The share of star i to fill: for a rating of 3.5, stars 0 to 2 get 1, star 3 gets
            // 0.5 and star 4 gets -0.5, which skips its fill.
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                // The clip limits the amber circle to the filled share's left part, and restore
                // drops it before the next star.
                canvas.save();
                canvas.clipRect(left, 0, left + starSize * filled, starSize);
                canvas.drawCircle(left + radius, radius, radius, fullPaint);
                canvas.restore();
            }
        }
    }
}
