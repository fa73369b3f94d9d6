/*
 * Tests LottieNativeView widgets built as the template engine builds them and driven by sensor
 * events and touches. The action type chooses the behaviour. Type 3 listens to the accelerometer
 * for a shake, type 1 clicks when a slide over the separate slide area is long enough, and type 6
 * clicks on a tap and hides the slide area. Type 5 lets touches pass through, and type 2 hides
 * itself when it has no slide area. A shared ClickHandler writes each click as text into clicks,
 * so the assertions compare plain strings.
 */
package com.vivo.mobilead.unified.base.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.mobilead.unified.base.vaf.ClickHandler;

import app.text.decode.StringDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LottieNativeViewTest {
    /**
     * Each click the handler receives, as text: "click x,y" for a tap, and "slide button speed at
     * x,y" for a slide or a shake.
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;
    private VafContext vafContext;

    /**
     * The plain click action and the config click are left empty. Only the two handleClick forms
     * record anything.
     */
    private final ClickHandler clickHandler = new ClickHandler() {
        @Override
        public void onClickAction() {
        }

        @Override
        public void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int x, int y, int ux, int uy) {
            clicks.add("click " + x + "," + y);
        }

        @Override
        public void handleClick(ViewBase target, boolean enableStatistic, String actionParam, int button, double speed, int x, int y, int ux, int uy) {
            // Speed is rounded to a whole number so the recorded text does not depend on float
            // noise.
            clicks.add("slide " + button + " " + Math.round(speed) + " at " + x + "," + y);
        }

        @Override
        public void handleConfigClick(ViewBase target, AdConfig config, boolean enableStatistic) {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        vafContext = new VafContext(activity);
    }

    /** The widget as the template engine makes it, with its action type set (its attribute name is hidden, "" at run time). */
    private LottieNativeView widget(int actionType) {
        // Built through the Factory with a fresh ViewCache, as the template engine would build it,
        // rather than constructed directly.
        LottieNativeView view = (LottieNativeView) new LottieNativeView.Factory().build(vafContext, new ViewCache());
        // The attribute name is turned into an id by the context's string loader, as template
        // parsing does, and setAttribute is keyed on that id.
        view.setAttribute(vafContext.getStringLoader().getStringId(StringDecoder.decode(new byte[]{}, 27), false), actionType);
        // Finishing the parse applies the attributes. The click handler is attached afterwards,
        // before showAd is called.
        view.onParseValueFinished(1.0f);
        view.setClickHandler(clickHandler);
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds an event with down time and event time 0 and no meta state. It is recycled after
        // dispatch because obtain draws events from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One move is sent halfway along the path, so a slide from 100 to 20 passes 60 before lifting
     * at 20, all at x 10.
     */
    private static void slide(View view, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, 10, fromY);
        touch(view, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_UP, 10, toY);
    }

    @Test
    public void shakingThePhoneClicksTheShakeWidget() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the widget is shown and attached, so a sensor is there
        // when the widget starts listening.
        sensors.addSensor(accelerometer);
        LottieNativeView view = widget(3);
        view.showAd(new AdItem2(new JSONObject("{}")), null);
        activity.setContentView(view.getNativeView());
        // Runs the work posted while the widget was attached, so it is listening before any
        // readings arrive.
        shadowOf(Looper.getMainLooper()).idle();

        // The readings are: at rest, a swing of +18 on x, a swing back of -18, and then a jolt
        // along z to 30 with x back at 0.
        float[][] readings = {{0, 0, 9.8f}, {18, 0, 9.8f}, {-18, 0, 9.8f}, {0, 0, 30f}};
        for (float[] values : readings) {
            if (values[2] == 30f) {
                // past the hint's fade-out and fade-in (500 ms each): a jolt along gravity, with no turn, is no shake
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
            }
            // Every reading has the same timestamp, so the looper time advanced before the last
            // reading is the only time that passes between them.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).setTimestamp(1).build());
        }

        // rest, then one shake; the swing back within the fade time is the same shake
        assertEquals(1, clicks.size());
        // The shake is reported through the slide form with button -1 and speed 11. The click text
        // doubles as the failure message.
        assertTrue(clicks.get(0), clicks.get(0).startsWith("slide -1 11 at "));
        assertEquals(1, view.getShakeCount());
        assertEquals(10, view.getShakeThreshold());

        activity.setContentView(new View(activity));
        // Replacing the content detaches the widget, and the widget must then unregister from the
        // sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void slidingOverTheSlideAreaIsTheSlideClick() throws Exception {
        LottieNativeView view = widget(1);
        // The slide area is a separate NativeImage. The touches below go to its native view, not
        // to the widget.
        NativeImage slideArea = new NativeImage(vafContext, new ViewCache());
        view.showAd(new AdItem2(new JSONObject("{}")), slideArea);

        // shorter than the slide distance (shake margin 5 px): no click
        slide(slideArea.getNativeView(), 100, 97);
        // The 3 px slide from 100 to 97 gave nothing. The 80 px slide from 100 to 20 gives one
        // click with button 1, speed 80 and the lift point 10,20.
        slide(slideArea.getNativeView(), 100, 20);

        assertEquals("[slide 1 80 at 10,20]", clicks.toString());
        // The touch score matches the 80 px length of the slide that was accepted.
        assertEquals(80.0, view.getTouchScore(), 0.01);
    }

    @Test
    public void tappingAClickWidgetClicksAndASlideOverItDoesNot() throws Exception {
        LottieNativeView view = widget(6);
        NativeImage slideArea = new NativeImage(vafContext, new ViewCache());
        view.showAd(new AdItem2(new JSONObject("{}")), slideArea);

        // A press at 5,5 and a release at 6,6 make a tap, and the click reports the release point.
        touch(view.getNativeView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(view.getNativeView(), MotionEvent.ACTION_UP, 6, 6);
        // A slide dispatched on the widget itself adds no entry.
        slide(view.getNativeView(), 100, 20);

        assertEquals("[click 6,6]", clicks.toString());
        // a widget that takes no slide hides the slide area
        assertEquals(View.GONE, slideArea.getNativeView().getVisibility());
    }

    @Test
    public void widgetsThatCannotWorkStayOutOfTheWay() throws Exception {
        // animation only: touches go through to what lies below
        LottieNativeView animation = widget(5);
        animation.showAd(new AdItem2(new JSONObject("{}")), null);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // A false return means the widget did not consume the press, so it passes to whatever lies
        // below.
        assertFalse(animation.getNativeView().dispatchTouchEvent(down));

        // a slide widget without its slide area is gone
        LottieNativeView slide = widget(2);
        slide.showAd(new AdItem2(new JSONObject("{}")), null);
        assertEquals(View.GONE, slide.getNativeView().getVisibility());
        // None of the widgets in this test produced a click.
        assertTrue(clicks.isEmpty());
    }
}
