/*
 * Tests AdComponentController, which fills the elements of a template with an ad's data. In each
 * case a single element sits in a Layout, is bound with bindViews and bindAdData, and then one
 * bind or show method runs while the test checks the element's native view. The cases cover the
 * score limits, rows hidden without an app, the title and icon, and the click text that closes the
 * page. They also cover the action button, the play and pause messages and tick timer of the
 * interactive media, and the end content's background image.
 */
package com.vivo.mobilead.unified.base.view.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.unified.base.lottie.NativeTextView;
import com.vivo.mobilead.unified.base.lottie.widget.MediaView;
import com.vivo.mobilead.unified.base.lottie.widget.StarRatingView;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The template's element names are hidden strings, "" at run time: each lookup finds the first element
 * named "", so each template here names the one element a case is about.
 */
@RunWith(RobolectricTestRunner.class)
public class AdComponentControllerTest {
    /**
     * %s takes the score, so each case sets its own rating.
     */
    private static final String APP = "{\"appInfo\":{\"appName\":\"Puzzle\",\"packageName\":\"com.example.puzzle\","
            + "\"downloadUrl\":\"http://127.0.0.1/p.apk\",\"score\":%s}}";

    /**
     * A new activity and template context are built for each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VafContext vafContext = new VafContext(activity);

    /**
     * Builds a one-element template, binds it with no page and then binds the ad; the caller runs
     * the single method under test on the controller returned.
     */
    private AdComponentController bind(ViewBase named, String adJson) throws Exception {
        Layout root = new Layout(vafContext, new ViewCache());
        named.setAttribute("name".hashCode(), "");
        root.addView(named);
        AdComponentController controller = new AdComponentController(activity);
        controller.bindViews(null, root);
        controller.bindAdData(new AdItem2(new JSONObject(adJson)), "pos1", null, 1, 30);
        return controller;
    }

    @Test
    public void scoreShowsAsTextAndStarsBetweenFourAndFive() throws Exception {
        NativeText scoreText = new NativeText(vafContext, new ViewCache());
        bind(scoreText, String.format(APP, "3.2")).bindDetails(activity);
        // A score of 3.2 is raised to 4 and shown with one decimal, as "4.0".
        assertEquals("4.0", scoreText.getText());

        StarRatingView stars = new StarRatingView(vafContext, new ViewCache());
        bind(stars, String.format(APP, "7")).bindDetails(activity);
        // A score of 7 is capped at 5 stars.
        assertEquals(5f, ((RatingBar) stars.getNativeView()).getRating(), 0.01f);
    }

    @Test
    public void withoutAppTheDetailRowsAreGone() throws Exception {
        NativeText title = new NativeText(vafContext, new ViewCache());
        bind(title, "{}").bindDetails(activity);
        // With no appInfo the row is hidden twice over: the virtual element's own visibility
        // becomes 2, and its native view becomes GONE.
        assertEquals(2, title.getVisibility());
        assertEquals(View.GONE, title.getNativeView().getVisibility());
    }

    @Test
    public void titleShowsItsTextAndAMissingIconHidesTheImage() throws Exception {
        NativeText title = new NativeText(vafContext, new ViewCache());
        bind(title, "{}").bindTitle("Puzzle: match three", null);
        assertEquals("Puzzle: match three", title.getText());

        NativeImage icon = new NativeImage(vafContext, new ViewCache());
        AdComponentController controller = bind(icon, "{}");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap is set on the icon's ImageView as the same instance.
        controller.bindTitle("", bitmap);
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) icon.getNativeView()).getDrawable()).getBitmap());
        // The icon is made visible again so that the null-icon call has to hide it.
        icon.setVisibility(1);
        controller.bindTitle("", null);
        assertEquals(View.GONE, icon.getNativeView().getVisibility());
    }

    @Test
    public void clickTextShowsWhenAskedAndATapOnAClickableOneClosesThePage() throws Exception {
        NativeText clickText = new NativeText(vafContext, new ViewCache());
        clickText.setAttribute("name".hashCode(), "");
        Layout root = new Layout(vafContext, new ViewCache());
        root.addView(clickText);
        AdComponentController controller = new AdComponentController(activity);
        // A RewardVideoView with no container is given as the page, and this page is what a tap on
        // the click text closes.
        controller.bindViews(new RewardVideoView(activity, null, 45), root);
        assertFalse(controller.isClickTextVisible());
        controller.showClickText();
        assertTrue(controller.isClickTextVisible());

        View view = clickText.getNativeView();
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        // While the element is not clickable, the touch listener ignores ACTION_UP and the page
        // stays open; once clickable is set to 1, the same event is consumed and the activity
        // finishes.
        assertFalse(shadowOf(view).getOnTouchListener().onTouch(view, up));
        assertFalse(activity.isFinishing());
        clickText.setAttribute("clickable".hashCode(), 1);
        assertTrue(shadowOf(view).getOnTouchListener().onTouch(view, up));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionButtonShowsTheAppName() throws Exception {
        NativeTextView action = new NativeTextView(vafContext, new ViewCache());
        action.setAttribute(0, 0xff2080ff);      // the button's colour (its template name is hidden; without it the hidden default colour stops it)
        bind(action, String.format(APP, "4.5")).bindAction();
        // The app name is shown in the second child of the button's native text layout.
        assertEquals("Puzzle", ((TextView) NativeTextView.getNativeText(action).getChildAt(1)).getText().toString());
    }

    @Test
    public void mediaPlaysAndPausesItsInteractivePage() throws Exception {
        MediaView media = new MediaView(vafContext, new ViewCache());
        // The interactInfo url gives the media element an interactive page, and its native view is
        // a WebView.
        AdComponentController controller = bind(media, "{\"interactInfo\":{\"url\":\"http://127.0.0.1/play.html\"}}");
        final int[] ticks = {0};
        // Media is enabled and the tick callback is set before bindMedia runs, which sends the
        // first message, the false state.
        controller.setMediaEnabled(true);
        controller.setMediaCallback(new WebCallback() {
            @Override
            public void onTick() {
                ticks[0]++;
            }
        });
        controller.bindMedia();
        View page = media.getNativeView();
        // the page's script messages: wrapper and keys are hidden strings
        assertEquals("{\"\":false}", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());

        // playMedia sends the true state and starts a one-second tick, so 1000 ms later exactly
        // one tick has arrived.
        controller.playMedia();
        assertEquals("{\"\":true}", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ticks[0]);

        // pauseMedia stops the tick, so 3000 more ms add no tick, and it sends the false state
        // again.
        controller.pauseMedia();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, ticks[0]);
        assertEquals("{\"\":false}", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());
    }

    @Test
    public void videoShowsTheMediaAndTheEndContentHidesIt() throws Exception {
        MediaView media = new MediaView(vafContext, new ViewCache());
        AdComponentController controller = bind(media, "{}");
        // showVideo makes the media visible and isContentVisible true, and showEndContent then
        // hides the media.
        controller.showVideo();
        assertEquals(View.VISIBLE, media.getNativeView().getVisibility());
        assertTrue(controller.isContentVisible());
        controller.showEndContent();
        assertEquals(View.GONE, media.getNativeView().getVisibility());
    }

    /**
     * Writes a PNG of the given size into PageCache under url so the controller can read it
     * without a network. It returns ad JSON that names that url as its material, with materialType
     * 2 and backgroundBlur 1.
     */
    private static String cacheImage(String url, int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PageCache.getInstance().putPrimary(url, new ByteArrayInputStream(png.toByteArray()));
        return "{\"materialType\":2,\"material\":{\"url\":\"" + url + "\"},\"appInfo\":{\"backgroundBlur\":1}}";
    }

    @Test
    public void endContentTilesTheAdImageOfTheScreensOrientationElseStretchesIt() throws Exception {
        AppContextHolder.getInstance().init(activity.getApplication());
        Layout background = new Layout(vafContext, new ViewCache());
        // The test screen is taller than it is wide, so the 20x40 image matches its orientation
        // and is tiled as a ShapeDrawable, while the 40x20 image does not match and is stretched
        // as a BitmapDrawable.
        bind(background, cacheImage("http://127.0.0.1/tall.png", 20, 40)).showEndContent();
        assertTrue(background.getNativeView().getBackground() instanceof ShapeDrawable);

        Layout other = new Layout(vafContext, new ViewCache());
        bind(other, cacheImage("http://127.0.0.1/wide.png", 40, 20)).showEndContent();
        assertTrue(other.getNativeView().getBackground() instanceof BitmapDrawable);
    }
}
