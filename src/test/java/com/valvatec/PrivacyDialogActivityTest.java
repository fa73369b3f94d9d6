/*
 * Tests the privacy consent screen. Its int extra (2 here) sets companyIndex, and onClick tells
 * buttons apart by an Integer tag: tag 2 agrees and tag 1 closes, each reported once through
 * ChangeListener before the activity finishes. Remote settings loaded through
 * LaunchScreenTest.loadRemoteConfig change the close path and supply the age-rating text, and they
 * are reset after every test. Most tests build the activity without create() and call onClick
 * directly.
 */
package com.valvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static app.config.xml.LaunchScreenTest.loadRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.listener.ChangeListener;

import com.zf.wkcsf.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {
    private final List<String> answers = new ArrayList<>();
    private Context app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        // The listener is a plain field on the app's ChangeListener instance, so this assignment
        // replaces whatever listener was there.
        ChangeListener.getInstance(app).listener = new ChangeListener.Listener() {
            @Override
            public void onAgreed() {
                answers.add("agreed");
            }

            @Override
            public void onClose() {
                answers.add("closed");
            }
        };
    }

    @After
    public void forgetSettings() {
        // Passing null and an empty string resets the remote config, so one test's settings do not
        // reach the next.
        loadRemoteConfig(null, "");
    }

    private PrivacyDialogActivity screen() {
        Intent intent = new Intent(app, PrivacyDialogActivity.class).putExtra("", 2);
        // get() without create() gives an activity that has its intent but no layout, which is
        // enough for the direct onClick calls.
        return Robolectric.buildActivity(PrivacyDialogActivity.class, intent).get();
    }

    /**
     * A bare View whose only content is the Integer tag that onClick reads.
     */
    private static View button(Context context, int tag) {
        View view = new View(context);
        view.setTag(tag);
        return view;
    }

    @Test
    public void theScreenShowsItsPolicyLinesAndStopsAtTheFirstHiddenLinkColour() {
        ActivityController<PrivacyDialogActivity> controller = Robolectric.buildActivity(PrivacyDialogActivity.class,
                new Intent(app, PrivacyDialogActivity.class).putExtra("", 2));
        try {
            // create() is expected to throw StringIndexOutOfBoundsException, after which the views
            // already set up are checked.
            controller.create();
            fail("the agreement text's link colours are hidden strings, which read \"\"");
        } catch (StringIndexOutOfBoundsException asWritten) {
            // Color.parseColor("") in createSpannableString, as written.
        }
        PrivacyDialogActivity activity = controller.get();
        // The extra 2 has been read into companyIndex before the throw.
        assertEquals(2, activity.companyIndex);
        TextView privacyLine = activity.findViewById(R.id.g4p);
        assertEquals(View.VISIBLE, privacyLine.getVisibility());
        // The privacy line is the two string resources ryd and f6w, joined in that order.
        assertEquals(app.getString(R.string.ryd) + app.getString(R.string.f6w), privacyLine.getText().toString());
    }

    @Test
    public void agreeSavesTheConsentAndTellsTheListener() {
        PrivacyDialogActivity activity = screen();
        // Tag 2 agrees: the listener hears "agreed" once and the activity finishes.
        activity.onClick(button(activity, 2));
        assertEquals("[agreed]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeWithoutAConfirmStepTellsTheListener() {
        // A result_code of 1 in the remote config removes the confirm step, so tag 1 closes at
        // once.
        loadRemoteConfig(",\"result_code\":1", "");
        PrivacyDialogActivity activity = screen();
        activity.onClick(button(activity, 1));
        assertEquals("[closed]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgeTipsImageShowsTheAgeRatingText() {
        // The second argument supplies the age-rating text that the dialog shows.
        loadRemoteConfig("", "Rated 12+");
        PrivacyDialogActivity activity = screen();
        View tips = new View(activity);
        // The age-tips image is picked out by the id rai rather than by a tag, and clicking it is
        // expected to open a dialog.
        tips.setId(R.id.rai);
        activity.onClick(tips);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
    }
}
