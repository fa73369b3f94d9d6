/*
 * Opens WebViewActivity with a page URL in its intent and checks how the page is loaded, how the
 * JsBridge results set the activity result and finish the screen, how a confirmed download offer
 * is queued on TaskScheduler, and how the file chooser passes the picked URI back to the page.
 * Without any URL the screen closes at once.
 */
package com.braratra.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;

import app.download.worker.TaskScheduler;

import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A loopback address, so nothing real is fetched.
     */
    private static final String PAGE = "http://127.0.0.1:9/offer";

    private WebViewActivity open() {
        // url, orientation and placement type are read under hidden extra names, which all read "".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", PAGE);
        // setup runs the activity to resumed, so the page load and views are in place before the
        // checks.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndTheJsBridgeHandsBackItsResults() {
        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Mixed content is never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        // The uwv text shows the page URL itself.
        assertEquals(PAGE, ((TextView) activity.findViewById(R.id.uwv)).getText().toString());
        // anx is not part of the inflated layout.
        assertNull(activity.findViewById(R.id.anx));

        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web.getJavascriptInterface("");
        bridge.giveReward("reward-1");
        // giveReward sets result code 2 and puts the reward id in the result intent.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("reward-1", shadowOf(activity).getResultIntent().getStringExtra(""));
        bridge.jumpTo("game://shop");
        // jumpTo replaces the result with code 3.
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge.goback();
        // goback finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfirmedDownloadIsScheduledAndTheFileChooserAnswersThePage() {
        WebViewActivity activity = open();
        ShadowWebView web = shadowOf(activity.webView);
        web.getDownloadListener().onDownloadStart("http://127.0.0.1:9/game.apk", "", "", "application/vnd.android.package-archive", 10);
        ShadowAlertDialog.getLatestDialog().cancel(); // the back key
        // Cancelling the first offer and idling shows that declining queues nothing and lets a
        // second offer appear.
        shadowOf(Looper.getMainLooper()).idle();
        web.getDownloadListener().onDownloadStart("http://127.0.0.1:9/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The positive button confirms the download.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (StringIndexOutOfBoundsException asWritten) {
            // TaskScheduler.enqueueTask cuts the file name after a hidden separator, which reads "".
        }
        // The URL is keyed in persistentFlags once the download has been confirmed.
        assertTrue(TaskScheduler.getInstance(activity).persistentFlags.containsKey("http://127.0.0.1:9/game.apk"));

        // A one-element holder, because the anonymous callback cannot assign a local variable.
        final Uri[][] chosen = new Uri[1][];
        web.getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The chooser is opened for a result with request code 0x9001.
        assertEquals(0x9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/external/images/1");
        // A result with that code and RESULT_OK is handed to the stored callback as a one-element
        // array.
        activity.onActivityResult(0x9001, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }

    @Test
    public void withoutAUrlTheScreenClosesAndTheFreeGetButtonAnswersTwo() {
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Without an intent URL the activity finishes during setup.
        assertTrue(empty.isFinishing());

        WebViewActivity activity = open();
        // The free-get handler ignores its view here, so null is passed; it sets result 2 and
        // finishes.
        activity.onFreegetButtonClick(null);
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
