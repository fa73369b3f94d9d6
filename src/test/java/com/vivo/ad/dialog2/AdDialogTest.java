/*
 * Tests AdDialog's shared frame through Card, a minimal subclass whose only content is a
 * TouchTrackingClickView. The first test shows the frame, opens the dislike dialog from the corner
 * view and confirms that show and dismiss listeners set on the card reach that dialog. Another
 * test switches the close button and the corner by layout mode and orientation. The last pins that
 * an ad with feedback labels makes construction throw StringIndexOutOfBoundsException.
 */
package com.vivo.ad.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    /** A card with a plain ad area, as the card dialogs fill AdDialog's frame. */
    private static class Card extends AdDialog {
        /**
         * Passes nulls for the extra arguments and layout value 0, then makes rootLayout, an
         * inherited field, the window content.
         */
        Card(Activity activity, AdItem2 ad) {
            super(activity, ad, ad.getAppInfo(), null, "pos-1", null, null, 0);
            setContentView(rootLayout);
        }

        @Override
        public void initMainContent() {
            adView = new TouchTrackingClickView(getContext());
            contentLayout.addView(adView);
        }

        @Override
        public void initAdditionalViews() {
        }
    }

    private static AdItem2 ad(String json) throws Exception {
        return new AdItem2(new JSONObject(json));
    }

    @Test
    public void showsTheCardItsCornerOpensTheDislikeDialogWithTheListenersSetLaterAndCloseDismisses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad carries one dislike reason, so the corner click has something to list.
        Card card = new Card(activity, ad("{\"appInfo\":{\"appName\":\"Game\",\"packageName\":\"com.example.game\"},"
                + "\"reasons\":[{\"id\":\"r1\",\"title\":\"Seen it\"}]}"));
        List<String> shown = new ArrayList<>();
        // Both listeners are set after construction; the test checks that they still reach the
        // dislike dialog opened later.
        card.setShowListener(d -> shown.add("dislike shown"));
        card.setDismissListener(d -> shown.add("dislike gone"));
        card.show();
        assertTrue(card.isShowing());

        // bannerView is the corner that opens the dislike dialog.
        card.bannerView.performClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike != card && dislike.isShowing());
        // closed before it is laid out: its rows parse hidden colours
        dislike.dismiss();
        // Dialog show and dismiss callbacks are posted to the main looper, so it is idled before
        // the listener order is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dislike shown", "dislike gone"), shown);

        // The close button dismisses the card itself.
        card.closeButton.performClick();
        assertFalse(card.isShowing());
    }

    @Test
    public void layoutModesPickTheCloseButtonOrTheCornerByOrientation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Card card = new Card(activity, ad("{}"));
        // Child 0 of contentLayout is taken as the corner view for all three checks below.
        View corner = card.contentLayout.getChildAt(0);

        // In portrait, mode 0 shows the close button and hides the corner.
        card.setLayoutMode(0);
        assertEquals(View.VISIBLE, card.closeButton.getVisibility());
        assertEquals(View.GONE, corner.getVisibility());

        // In landscape, mode 0 flips this: the corner shows and the close button is gone, while
        // mode 1 brings the close button back.
        RuntimeEnvironment.setQualifiers("+land");
        card.setLayoutMode(0);
        assertEquals(View.GONE, card.closeButton.getVisibility());
        assertEquals(View.VISIBLE, corner.getVisibility());

        card.setLayoutMode(1);
        assertEquals(View.VISIBLE, card.closeButton.getVisibility());
        assertEquals(View.GONE, corner.getVisibility());
    }

    @Test
    public void anAdWithFeedbackLabelsStopsAtTheirHiddenColours() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The "feedback" flag alone is enough to make construction throw.
        AdItem2 ad = ad("{\"feedback\":true}");

        assertThrows(StringIndexOutOfBoundsException.class, () -> new Card(activity, ad));
    }
}
