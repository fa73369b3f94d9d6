/*
 * Tests AdWebView2, the web view that shows an ad's smart H5 page or, with setInteract(true), its
 * interactive page, together with the script bridges it registers. The interactive case calls the
 * bridge's downloadApp and checks both the host's WebCallback and the activity it started. The
 * smart case checks the loaded url and the preload bridge. The bridge case shows that in mode 1 a
 * download starts only after the page has seen a touch, and the last case shows that an installed
 * app is launched instead of downloaded.
 */
package com.vivo.mobilead.unified.base.view.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.view.adinfo.JsActions;
import com.vivo.mobilead.util.broadcast.ClickHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebView2Test {

    /**
     * The ad has both a smart H5 url and an interactive url, plus an app with a package name and
     * an apk download url.
     */
    private static final String AD = "{\"smartH5Url\":\"http://127.0.0.1/h5.html\","
            + "\"interactInfo\":{\"url\":\"http://127.0.0.1/play.html\"},"
            + "\"appInfo\":{\"packageName\":\"com.example.game\",\"downloadUrl\":\"http://127.0.0.1/game.apk\"}}";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Only the bridge test stores its ad here for the after hook to release; in the other tests it
     * stays null.
     */
    private AdItem2 ad;

    @After
    public void releaseInstallListener() {
        // the bridge ties the ad to the install broadcasts of its app; let go so no other test meets it
        ClickHandler.release(ad);
    }

    @Test
    public void interactivePageLoadsAndItsDownloadCallReachesTheDownloaderAndTheHost() throws Exception {
        AdWebView2 page = new AdWebView2(activity);
        List<String> clicks = new ArrayList<>();
        page.setWebCallback(new WebCallback() {
            @Override
            public void onDownloadClick(int result, boolean deepLink, AdEventTypes.AdClickMode clickMode) {
                clicks.add(result + " " + deepLink + " " + clickMode);
            }
        });
        page.setInteract(true);
        page.loadAd(new AdItem2(new JSONObject(AD)), "pos1", null, 1, 30);

        // after the page, the mute message went to its script (its wrapper and keys are hidden strings)
        assertEquals("{\"\":false}", shadowOf(page).getLastLoadedUrl());
        ((JsActions) shadowOf(page).getJavascriptInterface("")).downloadApp();

        // The download reports result 2, no deep link and WEB_VIEW mode, and it starts an activity
        // whose data is the apk url.
        assertEquals("[2 false WEB_VIEW]", clicks.toString());
        assertEquals("http://127.0.0.1/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void smartPageLoadsItsUrlAndItsPreloadFlagTakesTheBridgeName() throws Exception {
        AdWebView2 page = new AdWebView2(activity);
        page.loadAd(new AdItem2(new JSONObject(AD)), "pos1", null, 1, 30);

        assertEquals("http://127.0.0.1/h5.html", shadowOf(page).getLastLoadedUrl());
        // the bridge names are hidden strings, all "" at run time: the preload flag registered last holds the name
        assertTrue(shadowOf(page).getJavascriptInterface("") instanceof PreloadHandler);
    }

    @Test
    public void bridgeDownloadsInModeOneOnlyAfterTheUserTouchedThePage() throws Exception {
        AdWebView2 page = new AdWebView2(activity);
        ad = new AdItem2(new JSONObject(AD));
        page.loadAd(ad, "pos1", null, 1, 30);
        // JsBridge is an inner class, so it is built on the page instance, in mode 1.
        AdWebView2.JsBridge bridge = page.new JsBridge(page, 1);

        // Called before any touch, the bridge starts nothing.
        bridge.streamDownloadApp();
        assertNull(shadowOf(activity).getNextStartedActivity());

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP marks the page as touched, so the next bridge call starts the download
        // intent with the apk url.
        page.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        bridge.streamDownloadApp(2, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/game.apk", started.getDataString());
    }

    @Test
    public void installedAppOpensInsteadOfItsDownload() throws Exception {
        // The package is installed and a launcher activity is resolved for it, so the page can
        // find a launch intent.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(activity.getPackageManager()).installPackage(game);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.game";
        main.activityInfo.name = "com.example.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, main);
        AdWebView2 page = new AdWebView2(activity);
        List<Integer> results = new ArrayList<>();
        page.setWebCallback(new WebCallback() {
            @Override
            public void onDownloadClick(int result, boolean deepLink, AdEventTypes.AdClickMode clickMode) {
                results.add(result);
            }
        });
        page.setInteract(true);
        page.loadAd(new AdItem2(new JSONObject(AD)), "pos1", null, 1, 30);

        ((JsActions) shadowOf(page).getJavascriptInterface("")).downloadApp();

        // With the app present, the result is 1, and the launched component is the app's Main
        // activity rather than the apk url.
        assertEquals("[1]", results.toString());
        assertEquals("com.example.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
