/*
 * Drives DislikeDialog through its Builder. An ad whose JSON has a reasons array gets one list row
 * per reason. Clicking a row passes that reason's id to the listener, marks the ad disliked and
 * dismisses the dialog. The second test covers the cases where showDialog opens nothing. Two
 * helpers support this: one builds an AdItem2 from a reasons fragment, the other finds the
 * dialog's ListView by walking its window's view tree.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdItem2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    /**
     * Wraps the given array text as the "reasons" field; for example "[]" becomes {"reasons":[]}.
     */
    private static AdItem2 ad(String reasons) throws Exception {
        return new AdItem2(new JSONObject("{\"reasons\":" + reasons + "}"));
    }

    /**
     * Depth-first search in child order that returns the first ListView it meets, or null when the
     * tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheReasonsAndAPickReachesTheListenerAndMarksTheAdDisliked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem2 ad = ad("[{\"id\":\"r1\",\"title\":\"Seen it\"},{\"id\":\"r2\",\"title\":\"Not for me\"}]");
        List<String> picked = new ArrayList<>();

        new DislikeDialog.Builder(activity).setAdData(ad).setSourceId("banner").setListener(picked::add).showDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test assumes the dialog holds a ListView; if none is found, the next line fails with
        // a NullPointerException.
        ListView list = findList(dialog.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second reason, so the listener should receive "r2".
        list.performItemClick(null, 1, 1);

        assertEquals(List.of("r2"), picked);
        assertTrue(ad.getStatus().isDisliked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDislikedAdOrOneWithoutReasonsOpensNoDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem2 disliked = ad("[{\"id\":\"r1\",\"title\":\"Seen it\"}]");
        // Marking the ad disliked beforehand is the first case that must open nothing.
        disliked.getStatus().setDisliked(true);

        new DislikeDialog.Builder(activity).setAdData(disliked).showDialog();
        // An empty reasons array is the second case; a builder given the application context
        // instead of an activity is the third.
        new DislikeDialog.Builder(activity).setAdData(ad("[]")).showDialog();
        new DislikeDialog.Builder(activity.getApplicationContext()).setAdData(ad("[{\"id\":\"r1\"}]")).showDialog();

        Dialog latest = ShadowDialog.getLatestDialog();
        // Both null and not-showing count as success, since no dialog may have been created at
        // all.
        assertTrue(latest == null || !latest.isShowing());
    }
}
