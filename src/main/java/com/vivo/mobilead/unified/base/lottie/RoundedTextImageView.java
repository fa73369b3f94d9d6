/*
 * A FrameLayout that stacks a full-size image view and a full-size text view, and can clip both to
 * a rectangle with separately rounded corners. The virtual-view framework drives it through the
 * IView methods, which forward straight to the standard measure and layout calls. The image and
 * text setters delegate to the two children. The corner-radius setters only store their values,
 * and draw builds the clip path from the measured size on each pass.
 */
package com.vivo.mobilead.unified.base.lottie;

import app.text.decode.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class RoundedTextImageView extends FrameLayout implements IView {

    /**
     * Fills the whole frame. It is added first, so it is drawn underneath the text.
     */
    private NativeImageImp imageView;
    /**
     * Added after the image with the same full-size params, so its text overlays the picture. Its
     * background starts transparent so the image stays visible.
     */
    private TextView textView;

    /**
     * Radii are in pixels. When all four are zero, draw skips clipping entirely.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    /**
     * Reused across draw passes and reset each time, so no path or rect is allocated per frame.
     */
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundedTextImageView(Context context) {
        super(context);

        imageView = new NativeImageImp(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(imageView, lp);
        // FIT_XY stretches the picture to the frame without keeping its aspect ratio. setScaleType
        // can replace it later.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tlp.gravity = Gravity.CENTER;
        addView(textView, tlp);

        //保证 draw 函数走进来
        setWillNotDraw(false);
    }

    //-- 以下为适配组件的View重写方法 --//

    @Override
    public void comLayout(int l, int t, int r, int b)
    {
        // Each com* method hands the framework call unchanged to the matching View method, so the
        // framework's measure and layout behave as they would for a normal view.
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight()
    {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth()
    {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec)
    {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b)
    {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //-- 适配组件中图片相关外部接口 --//

    public void loadImage(byte[] bytes, File cache)
        {
        // Passes the raw image bytes and the cache file to the native image view, which does the
        // decoding.
        imageView.decode2Src(bytes, cache);
    }

    public void setScaleType(ImageView.ScaleType scaleType)
    {
        imageView.setScaleType(scaleType);
    }

    public void setPicBg(Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }

    //-- 适配组件中文字相关外部接口 --//

    public void setText(CharSequence text)
    {
        textView.setText(text);
    }

    public void setTextColor(int textColor)
    {
        textView.setTextColor(textColor);
    }

    public void setTextSizeValue(int unit, float size)
    {
        textView.setTextSize(unit, size);
    }

    public void setGravity(int gravity)
    {
        textView.setGravity(gravity);
    }

    public void setTvBg(int tvBg)
    {
        textView.setBackgroundColor(tvBg);
    }

    public void setMaxHeight(int h)
    {
        textView.setMaxHeight(h);
    }

    public void setMaxWidth(int w)
    {
        textView.setMaxWidth(w);
    }

    public void setMaxLines(int lines)
    {
        textView.setMaxLines(lines);
    }

    public void setLines(int lines)
    {
        textView.setLines(lines);
    }

    public void setEllipsize(TextUtils.TruncateAt at)
    {
        textView.setEllipsize(at);
    }

    public void setTextTypeface(Typeface typeface, int style)
    {
        textView.setTypeface(typeface, style);
    }

    public void setTextLineSpacing(float spacePlus, float spaceMul)
    {
        textView.setLineSpacing(spacePlus, spaceMul);
    }

    public void setPaintFlags(int flags)
    {
        textView.setPaintFlags(flags);
    }

    public void setMaxEms(int value)
    {
        textView.setMaxEms(value);
    }

    //-- 适配背景圆角相关外部接口 --//
    public void setBorderTopLeftRadius(int radius) {
        // These setters only store the value and do not trigger a redraw, so a new corner appears
        // on the next draw pass.
        topLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRightRadius = radius;
    }

    @Override
    public void draw(Canvas canvas)
    {
        try {
            if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
                // Bounds use the measured size in local coordinates, so the clip starts at the
                // view's own origin.
                bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

                   clipPath.reset();
                   // The radii array holds x/y pairs in clockwise corner order starting at
                   // top-left, as Path.addRoundRect expects. For example, topLeftRadius 12 with
                   // the others at 0 rounds only the top-left corner, with a 12-pixel radius.
                   clipPath.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius,
                                topRightRadius, topRightRadius,
                                bottomRightRadius, bottomRightRadius,
                            bottomLeftRadius, bottomLeftRadius}, Path.Direction.CCW);

                   canvas.save();
                   // Clipping happens before super.draw, so the background, the image and the text
                   // are all cut to the rounded shape.
                   canvas.clipPath(clipPath);

                   super.draw(canvas);

            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
            // Any exception while drawing is logged as a warning and is not rethrown, so that
            // frame's drawing stops there.
            VOpenLog.w(StringDecoder.decode(new byte[0], 93), "" + e.getMessage());
        }

    }
}
