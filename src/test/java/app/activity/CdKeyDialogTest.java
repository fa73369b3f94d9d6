/*
 * Tests CdKeyDialog's confirm click without showing the dialog: an empty input shows a toast and
 * calls nothing, and a filled one passes its text to the callback. A second test expects show()
 * itself to throw NullPointerException under Robolectric.
 */
package app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zf.wkcsf.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CdKeyDialogTest {

    @Test
    public void confirmHandsTheKeyToTheListenerAndAnEmptyKeyShowsAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> keys = new ArrayList<>();
        CdKeyDialog dialog = new CdKeyDialog(activity, android.R.style.Theme_Dialog);
        dialog.setCallback(keys::add);
        // The input field is assigned by hand because the dialog is never shown. The confirm view
        // only needs the id the click handler checks.
        dialog.cdKeyInput = new EditText(activity);
        View confirm = new View(activity);
        confirm.setId(R.id.ejp);

        dialog.onClick(confirm);
        assertEquals(0, keys.size());
        assertEquals(1, ShadowToast.shownToastCount());

        dialog.cdKeyInput.setText("KEY-123");
        dialog.onClick(confirm);
        assertEquals("[KEY-123]", keys.toString());
    }

    @Test(expected = NullPointerException.class)
    public void showingFailsAsWrittenOnTheHiddenInflaterServiceName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getSystemService(hidden name) reads getSystemService("") and returns no inflater
        new CdKeyDialog(activity, android.R.style.Theme_Dialog).show();
    }
}
