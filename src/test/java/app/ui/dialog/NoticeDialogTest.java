/*
 * Covers two paths through NoticeDialog on a set-up activity. Building it normally fails because
 * its layout cannot be found. Overriding initContent to do nothing skips that step, so setProgress
 * can then be called on a dialog that has no progress views.
 */
package app.ui.dialog;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void theDialogsLayoutsAreFoundByHiddenNamesSoNoneIsFoundAndItStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The constructor itself loads the layout, so it throws Resources.NotFoundException before
        // a dialog object exists.
        assertThrows(Resources.NotFoundException.class, () -> new NoticeDialog(activity, 600, "60 gems"));
    }

    @Test
    public void aProgressOnADialogWhoseLayoutHasNoProgressViewsIsSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // like the relative and alternate layouts, this one sets no progress text or icon
        NoticeDialog dialog = new NoticeDialog(activity, 600, "60 gems") {
            @Override
            public void initContent(Context context, int amount, String text) {
            }
        };

        // The test passes only if setProgress returns without throwing when the progress text and
        // icon are absent.
        dialog.setProgress(0.5f);
    }
}
