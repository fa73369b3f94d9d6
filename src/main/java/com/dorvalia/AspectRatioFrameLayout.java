/*
 * Sizes a FrameLayout from a stored width-to-height ratio. In mode 0 it derives the width from the
 * incoming height, and in mode 1 it derives the height from the incoming width. The resulting
 * exact spec is then passed to normal FrameLayout measuring. Ratio and mode come from two styled
 * XML attributes or from the setters, and each measure pass reads them.
 */
package com.dorvalia;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zf.wkcsf.vivo.R;

/**
 * 宽高比的FrameLayout
 * 可以设置宽高比例或者固定某个边，来调整另一个边长
 *
 */
public class AspectRatioFrameLayout extends FrameLayout {
    /**
     * Width divided by height; 0 disables any adjustment whatever the mode.
     */
    private float aspectRatio = 0;
    /**
     * 0 按高度计算宽度
     * 1 按宽度计算高度
     */
    private int mode = -1;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the XML attributes, and a missing mode becomes 0 here; the other
     * constructors leave mode at -1, which skips resizing.
     */
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        //定义的XML属性
        int[] atts = {R.attr.k50, R.attr.gql};
        TypedArray ta = context.obtainStyledAttributes(attrs, atts);
        aspectRatio = ta.getFloat(0, 0);//取上面定义属性的第一个
        mode = ta.getInt(1, 0);//取上面定义属性的第二个
        ta.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置宽高比
     *
     * @param aspectRatio
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 300 and ratio 1.5 give an exact width of 450; the cast truncates
            // fractions.
            if (aspectRatio != 0)
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
        } else if (mode == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // Example: width 400 and ratio 2 give an exact height of 200; the zero check above
                // guards this division.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置模式
     *
     * @param mode 0 按高度计算宽度；1 按宽度计算高度
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
