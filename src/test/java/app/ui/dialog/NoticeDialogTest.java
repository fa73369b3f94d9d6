package app.ui.dialog;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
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

        assertThrows(Resources.NotFoundException.class, () -> new NoticeDialog(activity, 600, "60 gems"));
    }
}
