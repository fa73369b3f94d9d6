/*
 * Shrinks its own text size while drawing, so that a single run of text fits the width measured
 * for it. onMeasure stores the measured width minus a margin, and onDraw compares the text's pixel
 * width against it. onDraw then scales the size down and clamps it between a minimum and a
 * maximum. These bounds default to 8dp and 14dp and can come from XML attributes or the setters.
 */
package app.ui.widget;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.ui.toast.DensityUtils;
import app.util.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zf.wkcsf.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    private float minTextSize = 4;  // 字体大小最小值
    private float maxTextSize = 10; // 字体大小最大值
    private float margin = 6; // 离旁边控件的距离

    /**
     * Zero until onMeasure runs, and reset on every measure pass.
     */
    private int availableWidth; // 可用宽度，即容器测量宽度 - 空白距离

    public AutoSizeTextView(Context context) {
        // Each constructor chains to the three-argument one and repeats initAttributes. Every run
        // uses the same inputs, so the end state is the same.
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * 初始化属性，用于自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        minTextSize = DensityUtils.dpToPx(context, 8.0f);
        maxTextSize = DensityUtils.dpToPx(context, 14.0f);
        margin = DensityUtils.dpToPx(context, 6.0f);

        if (attrs != null) {
            // The array index follows this attribute order: index 0 sets margin, 1 sets the
            // maximum and 2 sets the minimum. Attributes that are absent keep the dp defaults
            // above.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.toy, R.attr.jd8, R.attr.vbi});
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);

            ta.recycle();
        }
    }

    /**
     * 测量文本的宽度
     */
    public int measureText(Paint paint, String text) {
        int iRet = 0;
        // Rounds each character width up before adding, so widths 3.2 and 4.5 give 4 + 5 = 9. The
        // total can therefore exceed the paint's float measurement. Null or empty text gives 0.
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /**
     * 测量是否超出宽度合适刚好
     * 设置合适的TextSize，使其刚好显示完
     */
    @Override
    public void onDraw(Canvas canvas) {


        float oldTextSize = getTextSize();
        float textWidth = measureText(getPaint(), getText().toString());

        // Pixels of width per pixel of text size; empty text gives 0 and keeps the old size.
        float ratio = textWidth / oldTextSize;


        // Scales linearly so the text fills the available width. For example, width 300 at size 30
        // with 200 available gives ratio 10 and a new size of 20.
        float newTextSize = textWidth > availableWidth ? availableWidth / ratio : oldTextSize;
        newTextSize = newTextSize < minTextSize ? minTextSize : newTextSize;
        // The maximum is applied last, so it wins if the minimum exceeds it. It also shrinks text
        // that already fits.
        newTextSize = newTextSize > maxTextSize ? maxTextSize : newTextSize;

        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 219) + newTextSize);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 181) + maxTextSize);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Truncates toward zero; a 320px spec with a 6.5px margin gives 313.
        availableWidth = (int) (containerWidth - margin);
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
