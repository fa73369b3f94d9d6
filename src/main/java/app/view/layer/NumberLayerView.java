/*
 * Shows an integer as a row of digit images, one file per digit 0–9 named from a base src.
 * parseDigits loads the ten images and creates the "number" binding; a "number" attribute update
 * calls measureDigits, which sizes the view to the digits' summed width and tallest height, and
 * draw places the digits from left to right.
 */
package app.view.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

import app.engine.view.binding.ResourceLayer;
import app.engine.view.core.LayerContext;
import app.engine.view.image.FrameImage;

public class NumberLayerView extends BaseLayerView {

    public Paint paint = null;
    public String srcBase;
    public String srcExt;
    /**
     * Indexed by digit value; slots after the first failed load stay null.
     */
    public FrameImage digitFrames[] = new FrameImage[10];
    public ResourceLayer numberLayer;

    public NumberLayerView(LayerContext ctx) {
        super(ctx);
    }

    // Loads one image per digit, named "<base>_<digit><ext>".
    public boolean parseDigits(XmlPullParser parser,
                               String layerName) {
        parseBaseAttributes(parser);
        try {
            String src = parser.getAttributeValue(null, "src");
            int dotIndex = src.lastIndexOf('.');

            // src "digit.png" gives base "digit" and extension ".png", so digit 3 loads
            // "digit_3.png".
            srcBase = src.substring(0, dotIndex);
            srcExt = src.substring(dotIndex);

            numberLayer = new ResourceLayer(layerContext, "number", parser
                    .getAttributeValue(null, "number"),
                    0, null,
                    false);

            // Loading stops at the first failure, leaving later slots null.
            for (int i = 0; i < 10; i++) {
                try {
                    digitFrames[i] = layerContext.loadImage(srcBase
                            + "_" + i + srcExt, this, 3);
                } catch (Exception e) {
                    break;
                }
            }

            // Reached only when everything above succeeded; parseBody runs either way.
            numberLayer.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseBody(parser, layerName);
    }

    public final void measureDigits()
    {
        try
        {
            int totalWidth = 0;
            int maxHeight = 0;

            // The value 42.9 becomes 42, then the characters '4' and '2', which index frames 4 and
            // 2.
            int number = (int) numberLayer.getValue();
            String digits = "" + number;

            for (int i = 0; i < digits.length(); i++) {
                char numberStr = digits.charAt(i);
    
                FrameImage digit = digitFrames[numberStr
                        - '0'];
    
                totalWidth += digit.getWidth();
                if (maxHeight < digit.getHeight()) {
                    maxHeight = digit.getHeight();
                }
            }
    
            setSize(totalWidth, maxHeight);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            int left = 0;

            int number = (int) numberLayer.getValue(); 
            String digits = "" + number;

            for (int i = 0; i < digits.length(); i++) {
                char numberStr = digits.charAt(i);

                FrameImage digit = digitFrames[numberStr
                        - '0'];

                Bitmap bm = digit.getBitmap();
                if (bm != null) {
                    // Digits start at the view's left edge, and each advances by its bitmap's
                    // width; a digit without a bitmap takes no space here although measureDigits
                    // counted its frame width.
                    canvas.drawBitmap(bm, left, 0, paint);
                    left += bm.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAttribute(String attrName, float value) {
        if (attrName.equals("number")) {
            // The passed value is ignored; measureDigits reads the binding directly.
            measureDigits();
        } else {
            super.setAttribute(attrName, value);
        }

    }

    @Override
    public boolean onSetAlpha(int alpha) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Same alpha handling as the bitmap layer: false on these versions, otherwise a
            // clamped alpha on a lazily created paint.
            return false;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (alpha < 0) {
            alpha = 0;
        }

        if (alpha > 255) {
            alpha = 255;
        }

        paint.setAlpha(alpha);
        return true;
    }
}
