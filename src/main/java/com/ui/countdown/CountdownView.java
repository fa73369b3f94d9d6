/*
 * Draws a circular countdown badge: a filled circle, an arc that grows clockwise from the top, and
 * the remaining whole seconds as centred text. Style comes from XML attributes or defaults and
 * becomes three paints plus a StaticLayout of the initial text, which also sets the wrap-content
 * size. setDuration sets the total, then startTimer runs an Android CountDownTimer whose 50 ms
 * ticks update the arc angle and text and redraw, while Listener reports the start and end of each
 * run.
 */
package com.ui.countdown;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.LogUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zf.wkcsf.vivo.R;

public class CountdownView extends View {

    private static final String TAG = CountdownView.class.getSimpleName();
    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_STROKE_COLOR = 0xFF6ADBFE;
    private static final float DEFAULT_TEXT_SIZE = 50f;
    private static final float DEFAULT_STROKE_WIDTH = 5f;

    private String defaultText = "";
    private int backgroundColor;
    private String text; // 内部文字
    private float textSize;
    private int textColor;
    private float strokeWidth;
    private int strokeColor;

    private Paint backgroundPaint;
    private Paint arcPaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;

    /**
     * Arc length in degrees, 0 at the start of a full run and 360 once it finishes.
     */
    private float sweepAngle = 0f;
    /**
     * Stays 5000 ms unless setDuration is called, and is the denominator of every angle computed
     * below.
     */
    private long durationMillis = 5000L;
    private Listener listener;
    public CountDownTimer timer = null;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes passed to the getters are positions in this array, not attribute ids: 0
        // background color, 1 stroke color, 2 stroke width, 3 text, 4 text color, 5 text size, so
        // reordering the array changes what each field reads.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.cvBackgroundColor, R.attr.cvStrokeColor, R.attr.cvStrokeWidth, R.attr.cvText, R.attr.cvTextColor, R.attr.cvTextSize});
        backgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = a.getColor(1, DEFAULT_STROKE_COLOR);
        text = a.getString(3);
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        // Recycled once every value is copied into fields; initPaints comes after because it reads
        // those fields.
        a.recycle();
        initPaints();
    }

    private void initPaints() {
        // Initialize the background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Initialize the text paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize the paint for drawing the arc
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(strokeColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is exactly as wide as the initial text on one line, and onMeasure sizes the
        // view from it, so later text changes do not resize the view.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    public void setText(String text) {
        this.text = text;
        // When the new text equals one decoded constant the text paint drops to size 35, and
        // nothing in this class restores the earlier size.
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            if (text.equals(StringDecoder.decode(new byte[]{}, 219))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    public void setDuration(long duration) {
        this.durationMillis = duration;
        // Shows the total in truncated whole seconds: 15000 gives "15", 1500 gives "1".
        this.text = String.valueOf(duration/1000);
        invalidate();
    }

    public void cancelTimer() {
        // CountDownTimer.cancel stops further ticks without calling onFinish, so a cancelled run
        // leaves the arc where it was and never reports onFinish2.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the background circle
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle fits the shorter side: in a 100 x 60 view the diameter is 60 and the radius
        // 30, centred at (50, 30).
        int diameter = Math.min(width, height);
        int radius = diameter / 2;
        float centerX = width / 2;
        float centerY = height / 2;
        RectF arcRect;
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        // The arc box is the square of the shorter side, inset by half the stroke width so the
        // stroke stays inside it; with stroke width 5 in that 100 x 60 view it spans x 22.5 to
        // 77.5 and y 2.5 to 57.5.
        if (width > height) {
            arcRect = new RectF(centerX - radius + strokeWidth / 2,  0 + strokeWidth / 2, centerX + radius - strokeWidth/2, height - strokeWidth/2);
        } else {
            arcRect = new RectF(0 + strokeWidth / 2, centerY - radius + strokeWidth / 2, width - strokeWidth/2, centerY - strokeWidth/2 + radius);
        }
        // Starting at -90° places the arc's start at twelve o'clock, and a positive sweep grows it
        // clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
        // The baseline sits half the text size below the centre, less the descent, so the digits
        // appear roughly vertically centred.
        canvas.drawText(text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);
        // The translation affects only the layout drawn after it; the circle, arc and text above
        // are already drawn in view coordinates.
        canvas.translate(centerX, height / 2 - textLayout.getHeight() / 2);
        // the layout holds the initial text: drawn only while that text shows
        if (TextUtils.equals(text, textLayout.getText())) {
            textLayout.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = textLayout.getWidth();
        int desiredHeight = textLayout.getHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // EXACTLY takes the parent's size, while AT_MOST and UNSPECIFIED both take the initial
        // text layout's size as it is.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = desiredWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    // 设置倒计时的剩余时间
    public void startTimer(long currentDurationMillis) {
        // onClose fires at the start of every run, before any earlier timer is cancelled.
        if (listener != null) {
            listener.onClose();
        }
        if (timer != null) {
            timer.cancel();
        }
        long currentDuration;
        // A positive argument is the time left: with durationMillis 15000, startTimer(6000) treats
        // 9000 ms as elapsed, opens the arc at 216°, shows "6" and runs a 6000 ms timer. Zero or
        // less starts a full run from 0°.
        if (currentDurationMillis > 0) {
            currentDuration = durationMillis - currentDurationMillis;
            sweepAngle = (float) (durationMillis - currentDurationMillis) / durationMillis * 360f;
            text = String.valueOf(currentDurationMillis/1000);
            // A seconds string equal to one decoded constant is replaced by another while at least
            // 50 ms remain, which is when the division by 50 is still positive.
            if (text.equals(StringDecoder.decode(new byte[]{}, 58))) {
                long remain = currentDurationMillis / 50;
                if (remain > 0) {
                    text = StringDecoder.decode(new byte[]{}, 170);
                }
            }
            invalidate();
        } else {
            currentDuration = 0;
            sweepAngle = 0f;
        }
        LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 155) + durationMillis + StringDecoder.decode(new byte[]{}, 254) + currentDuration);
        // Ticks every 50 ms over the remaining time; the previous timer was cancelled above, so
        // only this run updates the view.
        timer = new CountDownTimer(durationMillis - currentDuration, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick recomputes angle and text from the time left instead of adding to
                // them: at 7500 ms left of 15000 the arc is 180° and the text "7".
                sweepAngle = (float) (durationMillis - millisUntilFinished) / durationMillis * 360f;
                text = String.valueOf(millisUntilFinished/1000);
                if (text.equals(StringDecoder2.decode(new byte[]{}, 106))) {
                    long remain = millisUntilFinished / 50;
                    if (remain > 0) {
                        text = StringDecoder2.decode(new byte[]{}, 53);
                    }
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                // The last tick can arrive before zero, so the arc is forced to a full circle
                // before onFinish2 is reported.
                sweepAngle = 360f;
                invalidate();
                if (listener != null) {
                    listener.onFinish2();
                }
            }
        };
        timer.start();
    }

    public interface Listener {
        void onFinish2();
        void onClose();
    }

}
