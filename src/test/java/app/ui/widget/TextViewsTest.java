/*
 * Renders three text widgets with real native graphics so text widths are measured truly.
 * AutoSizeTextView reads margin, maximum and minimum sizes from attributes and shrinks its text to
 * fit. TextLayoutHelper splits a string into JustifiedTextView children of a column.
 * JustifiedTextView is checked through a Canvas whose drawText records where each string is drawn.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnodor.justify.JustifiedTextView;
import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewsTest {

    @Test
    public void autoSizeTextViewShrinksTextToFitItsWidthWithinItsLimits() {
        Application app = RuntimeEnvironment.getApplication();
        // The getters below show that toy is read as the margin, jd8 as the maximum size and vbi
        // as the minimum size.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toy, "10px")
                .addAttribute(R.attr.jd8, "40px")
                .addAttribute(R.attr.vbi, "2px")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(app, attrs);
        assertEquals(10f, view.getmMargin(), 0f);
        assertEquals(40f, view.getmMaxTextSize(), 0f);
        assertEquals(2f, view.getmMinTextSize(), 0f);

        String text = "Version 1.0.3 build 20261216 channel store";
        // The text starts at the 40px maximum, so any fitting has to shrink it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f);
        view.setText(text);
        // Exactly 210px wide with unspecified height, so only the width limits the text size.
        view.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 210, view.getMeasuredHeight());
        // The size is checked after draw, once layout and drawing have both had the chance to fit
        // it.
        view.draw(new Canvas(Bitmap.createBitmap(210, 100, Bitmap.Config.ARGB_8888)));

        assertTrue(view.getTextSize() < 40f);
        assertTrue(view.getTextSize() >= 2f);
        // The text must fit 210 minus two 10px margins, that is 200px, with one pixel of slack per
        // character.
        assertTrue(view.measureText(view.getPaint(), text) <= 200 + text.length());
    }

    @Test
    public void textLayoutHelperLaysTheTextIntoJustifiedTextViews() {
        LinearLayout column = new LinearLayout(RuntimeEnvironment.getApplication());
        TextLayoutHelper.appendText("Tips", column);
        // the line separator is a hidden string and reads "", so each character gets its own line
        assertEquals(4, column.getChildCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            // Each line becomes its own JustifiedTextView.
            assertTrue(column.getChildAt(i) instanceof JustifiedTextView);
            shown.append(((TextView) column.getChildAt(i)).getText());
        }
        // Joined back together the children give the original text, so no character is lost or
        // repeated.
        assertEquals("Tips", shown.toString());
    }

    @Test
    public void justifiedTextViewDrawsAParagraphsLastLineUnstretchedBeforeAOneLineParagraph() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        // Two paragraphs: "Hi", which is also the last line of its paragraph, and "There" on the
        // next line.
        view.setText("Hi\nThere");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        Map<String, Float> drawnAt = new HashMap<>();
        // The recorded x positions let the test see whether a line's characters were spread out.
        view.onDraw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawnAt.put(text, x);
            }
        });

        assertEquals(2, view.getLayout().getLineCount());
        // "i" sits right after "H", at H's width, so the "Hi" line was not stretched across the
        // 400px width.
        assertEquals(view.getPaint().measureText("H"), drawnAt.get("i"), 1f);
    }
}
