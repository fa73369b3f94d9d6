/*
 * Checks how AdWebView's WebViewClient handles link loads depending on the ad JSON the view was
 * loaded with. A helper places the view in a started Robolectric activity, attaches a listener and
 * loads an AdItem2 built from a JSON string with a loopback page address. Each test then asks the
 * client whether it overrides a URL and reads the next activity start that the activity's shadow
 * recorded.
 */
package com.vivo.mobilead.unified.base.view.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    /**
     * The anonymous listener overrides nothing, so it compiles only if every
     * LightComponentsListener callback already has a body. The view is set as content before the
     * listener and the ad are set.
     */
    private AdWebView open(Activity activity, String adJson) throws Exception {
        AdWebView page = new AdWebView(activity);
        activity.setContentView(page);
        page.setLightComponentsListener(new LightComponentsListener() {
        });
        page.loadAd(new AdItem2(new JSONObject(adJson)), "http://127.0.0.1/page.html");
        return page;
    }

    @Test
    public void pageOpensDeeplinksInTheirAppWhenTheAdAllowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView page = open(activity, "{\"webOption\":true,\"adConfig\":{\"cookieAccess\":true}}");
        WebViewClient client = page.getWebViewClient();

        // With webOption and cookieAccess both true, an http link stays in the page (false). The
        // custom-scheme link is taken over (true) and becomes an activity start whose data string
        // is exactly that URL.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "game://open?level=3"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("game://open?level=3", started.getDataString());
    }

    @Test
    public void pageKeepsOtherLinksWhenTheAdDoesNotAllowApps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty JSON object, the same custom-scheme link is not overridden and no activity
        // start is recorded.
        AdWebView page = open(activity, "{}");

        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "game://open?level=3"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
