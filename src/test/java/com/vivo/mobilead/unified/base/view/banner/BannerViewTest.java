/*
 * Tests BannerView attached to a Robolectric activity, with an EventCallback that logs each
 * callback into clicks. Binding the sample ad throws StringIndexOutOfBoundsException from
 * initViews before any child is added. Even after that failed bind, a tap on the banner is still
 * reported as an ad click that carries the press and release points, area 8 and a handler jump.
 */
package com.vivo.mobilead.unified.base.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventTypes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    /**
     * onAdClick adds two entries, the ad and then its click info, so one ad click leaves two
     * entries in the list.
     */
    private final List<Object> clicks = new ArrayList<>();
    private BannerView banner;
    private AdItem2 ad;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerView(activity);
        // The banner is attached to a live activity so that the touches dispatched later reach it.
        activity.setContentView(banner);
        banner.setEventCallback(new BaseClickableView.EventCallback() {
            @Override
            public void onWidgetClick(AdItem2 ad, AdClickInfo clickInfo) {
                clicks.add("widget");
            }

            @Override
            public void onAdClick(AdItem2 ad, AdClickInfo clickInfo) {
                clicks.add(ad);
                clicks.add(clickInfo);
            }

            @Override
            public void onClose() {
                clicks.add("close");
            }
        });
        // A download-style ad with an action text, app info, a description and a title, parsed
        // from JSON.
        ad = new AdItem2(new JSONObject("{\"actionText\":\"Install\",\"appInfo\":{\"appName\":\"Game\","
                + "\"packageName\":\"com.example.game\",\"iconUrl\":\"http://127.0.0.1:1/icon.png\",\"score\":4.5},"
                + "\"description\":\"A puzzle game\",\"material\":{\"title\":\"Play now\"}}"));
    }

    @Test
    public void bindingAnAdStopsAtTheBannersHiddenBackgroundColourBeforeAnyLayout() {
        StringIndexOutOfBoundsException error = assertThrows(StringIndexOutOfBoundsException.class,
                () -> banner.bindAdData(ad, 1));
        // startsWith also matches nested classes of BannerView. This finds the topmost banner
        // frame in the trace.
        StackTraceElement firstBannerFrame = Arrays.stream(error.getStackTrace())
                .filter(frame -> frame.getClassName().startsWith(BannerView.class.getName())).findFirst().get();
        assertEquals("initViews", firstBannerFrame.getMethodName());
        // The banner has no children, so the failure came before anything was added to its layout.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aTapOnTheBannerIsAnAdClickWithWhereItWasPressedAndLetGo() {
        // The bind fails as in the test above. Its ad still reaches the click callback below.
        assertThrows(StringIndexOutOfBoundsException.class, () -> banner.bindAdData(ad, 1));

        // The press at 10,20 at time 0 and the release at 30,40 at time 50 are dispatched straight
        // to the banner.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 40, 0));
        // The click callback arrives only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, clicks.size());
        assertSame(ad, clicks.get(0));
        AdClickInfo clickInfo = (AdClickInfo) clicks.get(1);
        assertEquals(AdEventTypes.AdClickMode.CLICK, clickInfo.getClickMode());
        // The raw values hold the press point, and x and y hold the release point.
        assertEquals(Arrays.asList(10, 20, 30, 40),
                Arrays.asList(clickInfo.getRawX(), clickInfo.getRawY(), clickInfo.getX(), clickInfo.getY()));
        assertEquals(8, clickInfo.getArea());
        assertTrue(clickInfo.isHandlerJump());
    }
}
