/*
 * Checks that both the plain load and the bidding load of ToutiaoExpressAdLoader report failure
 * through the listener when nothing is set up beyond a bare Robolectric activity. The same failed
 * loader then reports a negative price. The listener writes 0 for a ready ad and the error code
 * for each failure into one list.
 */
package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoExpressAdLoaderTest {

    @Test
    public void pangleLoadsFailWhileItsSdkIsNotStarted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToutiaoExpressAdLoader loader = new ToutiaoExpressAdLoader(activity, new AdParams.Builder("pos-2").build());
        // A list rather than a counter keeps the order of the callbacks, so the final assertion
        // checks both how many arrived and which codes they carry.
        final List<Integer> codes = new ArrayList<>();
        loader.setAdListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView v) { codes.add(0); }
            public void onAdFailed(VivoAdError e) { codes.add(e.getCode()); }
            public void onAdShow(VivoNativeExpressView v) { }
            public void onAdClick(VivoNativeExpressView v) { }
            public void onAdClose(VivoNativeExpressView v) { }
        });

        loader.load();
        // An empty JSON ad item and a zero second argument fail with the same code as the plain
        // load, so the list holds exactly two entries of 402114.
        loader.loadBiddingAd(new AdItem2(new JSONObject("{}")), 0L);
        assertEquals(List.of(402114, 402114), codes);
        // After both failures the loader's price reads -3001.
        assertEquals(-3001, loader.getPrice());
    }
}
