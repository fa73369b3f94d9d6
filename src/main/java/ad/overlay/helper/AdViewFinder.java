package ad.overlay.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * The app's overlay hook into the vendor's ad dialogs: it keeps the shown ad's close button with
 * its dialog and the view a skip goes to.
 */
public class AdViewFinder {
    private static WeakReference<Button> closeButton = new WeakReference<>(null);
    private static WeakReference<Dialog> dialog = new WeakReference<>(null);
    private static WeakReference<View> skipTarget = new WeakReference<>(null);

    public static void bindActivityButton(Button button, Dialog owner) {
        closeButton = new WeakReference<>(button);
        dialog = new WeakReference<>(owner);
    }

    public static void bindSkipTarget(View view) {
        skipTarget = new WeakReference<>(view);
    }
}
