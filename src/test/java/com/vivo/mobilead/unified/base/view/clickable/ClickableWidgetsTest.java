/*
 * Taps clickable ad views and checks the AdClickInfo each view passes to its listener: the click
 * mode, the coordinates, and where set, the area and the jump flag. tap attaches a view to an
 * activity if needed, lays it out at 200 by 200, and sends a press and release at one point before
 * draining the main looper. The last check reads area and jump from NativeManager for a plain view
 * that carries neither.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.nnative.NativeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickableWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled in by each test's listener; clickInfo stays null when a tap reports nothing.
     */
    private View clickedView;
    private AdClickInfo clickInfo;

    private void tap(View view, float x, float y) {
        // A view that is already attached is reused, so a second tap on it does not try to add it
        // to another activity.
        if (view.getParent() == null) {
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        }
        // A fixed 200 by 200 frame places every tap point used here inside the view.
        view.layout(0, 0, 200, 200);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The release is at the same point 50 ms after the press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogContentLayoutReportsTheTouchAsAWidgetClick() {
        BasicClickLayout layout = new BasicClickLayout(context);
        layout.setOnADWidgetClickListener((view, info) -> { clickedView = view; clickInfo = info; });

        tap(layout, 40, 60);

        // The tap at 40,60 gives those values for both the local and the raw coordinates, with the
        // widget-click mode.
        assertSame(layout, clickedView);
        assertEquals(40, clickInfo.getX());
        assertEquals(60, clickInfo.getY());
        assertEquals(40, clickInfo.getRawX());
        assertEquals(60, clickInfo.getRawY());
        assertEquals(AdEventTypes.AdClickMode.WIDGET_CLICK, clickInfo.getClickMode());
    }

    @Test
    public void appIconReportsItsAreaAndJump() {
        IndexedClickAdView icon = new IndexedClickAdView(context, 16);
        icon.setOnADWidgetClickListener((view, info) -> clickInfo = info);

        tap(icon, 10, 20);

        assertEquals(AdEventTypes.AdClickMode.WIDGET, clickInfo.getClickMode());
        // The icon reports area 1 and asks for a handler jump, in the widget mode.
        assertEquals(1, clickInfo.getArea());
        assertTrue(clickInfo.isHandlerJump());
        assertEquals(10, clickInfo.getX());
    }

    @Test
    public void trackingViewReportsWhereTheFingerLifted() {
        TouchTrackingClickView view = new TouchTrackingClickView(context);
        view.setOnADWidgetClickListener((v, info) -> clickInfo = info);

        // The point 120,30 lies inside the 200 by 200 frame, and the release there is what the
        // view reports.
        tap(view, 120, 30);

        assertNotNull(clickInfo);
        assertEquals(120, clickInfo.getX());
        assertEquals(30, clickInfo.getY());
        assertEquals(8, clickInfo.getArea());
    }

    @Test
    public void actionButtonReportsItsClickOnlyWithAListener() {
        ClickHandlerBaseView button = new ClickHandlerBaseView(context);
        tap(button, 5, 6);
        // Without a listener the first tap reports nothing, so clickInfo is still null.
        assertEquals(null, clickInfo);

        button.setOnAWClickListener((v, info) -> clickInfo = info);
        // The second tap comes after the listener is set. It is reported with area 9 and y 16.
        tap(button, 15, 16);

        assertEquals(AdEventTypes.AdClickMode.WIDGET, clickInfo.getClickMode());
        assertEquals(9, clickInfo.getArea());
        assertEquals(16, clickInfo.getY());
    }

    @Test
    public void unmarkedViewHasNoAreaAndNoJump() {
        FrameLayout plain = new FrameLayout(context);
        // A plain view carries no area or jump marking, so NativeManager returns 0 and false for
        // it.
        assertEquals(0, NativeManager.getInstance().getArea(plain));
        assertFalse(NativeManager.getInstance().handlerJump(plain));
    }
}
