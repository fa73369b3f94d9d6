package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;

/** An ad image widget with rounded corners, keeping where it was last touched for the report of its click. */
public abstract class AdImageView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener widgetClickListener;
    private final float[] radii;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public AdImageView(Context context, int radius) {
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public AdImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        widgetClickListener = listener;
    }

    /** Fills the corners that the rounding leaves around a GIF with the colour it lies on. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows a loaded GIF: its bytes, or else its cache file. */
    public void setGifData(byte[] data, File file) {
        loadImage(data, file);
    }

    /** Shows a loaded image: its bytes, or else its cache file. */
    public void loadImage(byte[] data, File file) {
        if (data != null && data.length > 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
