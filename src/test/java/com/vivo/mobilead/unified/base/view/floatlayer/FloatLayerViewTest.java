/*
 * Checks FloatLayerView, which binds an ad's floatLayers list and returns a layer view from
 * obtainFloatView only between a layer's start and end times for its scene. While a layer shows,
 * the video view passed in is hidden, and it is shown again after the layer ends. The callback
 * hears a report with the layer's token when it appears and a reset of its scene when it goes. A
 * second test checks that calling startFloatLayer again shuts down the scheduler the previous call
 * created.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.vivo.ad.model.AdItem2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    @Test
    public void layerCoversTheVideoFromItsStartToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdItem2 ad = new AdItem2(new JSONObject(
                "{\"floatLayers\":[{\"scene\":1,\"startTime\":2,\"endTime\":5,\"token\":\"t1\",\"eventType\":3}]}"));
        final List<String> events = new ArrayList<>();
        FloatLayerView layers = new FloatLayerView(app);
        layers.bindAdModel(ad, null, null, new FloatLayerView.FloatLayerCallback() {
            @Override
            public void onLayerReset(int scene) {
                events.add("reset " + scene);
            }

            @Override
            public void onLayerEvent(int infoId, int eventType, String token) {
                events.add("event " + token);
            }

            @Override
            public void onLayerReport(String type, String token) {
                // the report type is a hidden string, "" at run time
                events.add("report " + type + token);
            }
        });
        View video = new View(app);

        // The first argument acts as the time: at 1, before the start of 2, there is no layer and
        // the video is untouched.
        assertNull(layers.obtainFloatView(1, 1, video));
        // a plain placeholder: its config gives no art
        assertEquals(Color.argb(128, 0, 0, 0), ((ColorDrawable) layers.obtainFloatView(2, 1, video).getBackground()).getColor());
        // At 2 the layer is shown as a plain view on half-transparent black (argb 128, 0, 0, 0),
        // and the video is GONE while it covers it.
        assertEquals(View.GONE, video.getVisibility());
        // At 6, past the end of 5, no layer is returned and the video is visible again.
        assertNull(layers.obtainFloatView(6, 1, video));
        assertEquals(View.VISIBLE, video.getVisibility());
        // Showing the layer sends a single report carrying t1, leaving it resets scene 1, and
        // onLayerEvent is never called.
        assertEquals("[report t1, reset 1]", events.toString());
    }

    @Test
    public void startingTheEndingLayersAgainStopsTheEarlierTimer() throws Exception {
        AdItem2 ad = new AdItem2(new JSONObject("{\"floatLayers\":[{\"scene\":2,\"startTime\":0,\"endTime\":5,\"token\":\"t2\"}]}"));
        FloatLayerView layers = new FloatLayerView(RuntimeEnvironment.getApplication());
        // The callback and the other two arguments are null, since this test only watches the
        // scheduler.
        layers.bindAdModel(ad, null, null, null);
        Field timer = FloatLayerView.class.getDeclaredField("scheduler");
        timer.setAccessible(true);
        // Each start puts a new executor in the private scheduler field, and reflection keeps hold
        // of the first one.
        layers.startFloatLayer(null);
        ExecutorService first = (ExecutorService) timer.get(layers);
        layers.startFloatLayer(null);
        assertTrue(first.isShutdown());
        layers.release();
    }
}
