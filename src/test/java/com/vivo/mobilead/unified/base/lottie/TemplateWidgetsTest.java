/*
 * Tests template widgets against their built views. NativeTextView, made through its builder,
 * passes its attributes and a bound download ad to the inner TextView, which sits at child index 1
 * of the native container. VafStyleHelper scales a layout width to the configured screen.
 */
package com.vivo.mobilead.unified.base.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.vafutil.VafStyleHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TemplateWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new widget with its own VafContext and ViewCache, so no state leaks
     * between tests.
     */
    private NativeTextView buildCta() {
        return (NativeTextView) new NativeTextView.TextViewBuilder().build(new VafContext(context), new ViewCache());
    }

    private static TextView textOf(NativeTextView view) {
        // Relies on the native container holding the TextView as its second child.
        return (TextView) NativeTextView.getNativeText(view).getChildAt(1);
    }

    @Test
    public void templateAttributesReachTheText() {
        NativeTextView cta = buildCta();
        cta.setAttribute(390232059, 2);          // maxLines
        cta.setAttribute(3556653, "Install");    // text
        // onParseValueFinished applies the attributes set above to the TextView.
        cta.onParseValueFinished(1f);

        TextView text = textOf(cta);
        assertEquals("Install", text.getText().toString());
        assertEquals(2, text.getMaxLines());
        // Setting maxLines leaves ellipsize unset.
        assertNull(text.getEllipsize());
    }

    @Test
    public void downloadAdShowsItsAppNameOnTheColouredButton() throws Exception {
        NativeTextView cta = buildCta();
        cta.setAttribute(0, 0xff2080ff);         // background colour (its template name is hidden)
        cta.onParseValueFinished(1f);
        // The appInfo holds an app name, a package and a download URL. With these the button shows
        // the app name "Puzzle".
        cta.bindAd(new AdItem2(new JSONObject(
                "{\"appInfo\":{\"appName\":\"Puzzle\",\"packageName\":\"com.example.puzzle\",\"downloadUrl\":\"http://127.0.0.1/p.apk\"}}")));

        TextView text = textOf(cta);
        assertEquals("Puzzle", text.getText().toString());
        // The attribute's colour ends up as a plain ColorDrawable behind the text.
        assertEquals(0xff2080ff, ((ColorDrawable) text.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void expressWidthIsScaledToTheScreen() {
        AdParams params = new AdParams.Builder("pos").build();
        // With a 480 dp wide screen from the qualifiers, the expected ratio is 360 / 480 = 0.75,
        // within 0.01.
        assertEquals(360f / 480f, VafStyleHelper.getScaleRatio(params, context, 1), 0.01f);
    }
}
