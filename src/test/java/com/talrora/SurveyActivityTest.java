/*
 * Drives SurveyActivity, which loads the URL from its intent into a WebView and reports a boolean
 * answer through SingletonCallback. The test's listener records each answer in order. Calling the
 * page's JavaScript bridge and then pausing the activity produces the answers checked, and an
 * intent with no URL makes the activity finish at once.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import app.activity.SingletonCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh list, and listen()
     * points the shared SingletonCallback at it.
     */
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void listen() {
        SingletonCallback.getInstance().setListener(new SingletonCallback.OnResponseListener() {
            @Override
            public void onResponse(boolean data) {
                answers.add(data);
            }
        });
    }

    private ActivityController<SurveyActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        // A null url leaves the extra out entirely, which is the no-URL case checked at the end.
        if (url != null) {
            intent.putExtra("", url);
        }
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup();
    }

    @Test
    public void theSurveyPageReportsItsAnswerThroughTheJsBridge() {
        ActivityController<SurveyActivity> controller = open("http://127.0.0.1/survey");
        SurveyActivity activity = controller.get();
        assertEquals("http://127.0.0.1/survey", shadowOf(activity.webView).getLastLoadedUrl());
        // The WebView is expected to refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // The bridge object is fetched from the shadow WebView by its registered name and then
        // called directly, as page script would call it.
        SurveyActivity.SurveyJsBridge bridge = (SurveyActivity.SurveyJsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        // An empty description followed by a pause gives exactly one answer, true.
        bridge.showDescription("");
        controller.pause();

        assertEquals("[true]", answers.toString());
    }

    @Test
    public void leavingAnUnfinishedSurveyAnswersFalseAndNoUrlCloses() {
        ActivityController<SurveyActivity> controller = open("http://127.0.0.1/survey");
        ((SurveyActivity.SurveyJsBridge) shadowOf(controller.get().webView).getJavascriptInterface("")).showDescription("later");
        // With "later" passed instead, the pause produces two false answers.
        controller.pause();
        assertEquals("[false, false]", answers.toString());

        assertTrue(open(null).get().isFinishing());
    }
}
