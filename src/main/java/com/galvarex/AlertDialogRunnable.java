/*
 * Builds and shows, on the UI thread, an AlertDialog for an AlertView, and replaces any alert that
 * view already had. Each button's listener sends a fixed code to the Unity object and method
 * stored on the AlertView: 0 for positive, 1 for neutral and 2 for negative. The listener then
 * dismisses the dialog unless keepOpen is set.
 */
package com.galvarex;

import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class AlertDialogRunnable implements Runnable {
    public final AlertView alertView;
    public final String title;
    public final String message;
    public final String positiveText;
    public final boolean keepOpen;
    public final String negativeText;
    public final String neutralText;

    public AlertDialogRunnable(AlertView alertView, String title, String message, String positiveText, boolean keepOpen, String negativeText, String neutralText) {
        this.alertView = alertView;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.keepOpen = keepOpen;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
    }

    public void run() {
        // Any earlier dialog is dismissed first so that only the new one is shown.
        if (this.alertView.alert != null) {
            this.alertView.alert.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle(this.title).setMessage(this.message).setCancelable(false).setPositiveButton(this.positiveText, new PositiveClickListener(this));
        // With negative text, both a neutral and a negative button are shown, reporting 1 and 2.
        // Without it, neutralText alone goes in the negative slot through FallbackClickListener,
        // which still reports 1, so Unity gets the same code either way.
        if (this.negativeText != null) {
            builder.setNeutralButton(this.neutralText, new NeutralClickListener(this)).setNegativeButton(this.negativeText, new NegativeClickListener(this));
        } else if (this.neutralText != null) {
            builder.setNegativeButton(this.neutralText, new FallbackClickListener(this));
        }
        // Stored on the shared AlertView, so a later run, Hide, IsVisible and the click listeners
        // all act on this dialog.
        this.alertView.alert = builder.create();
        Window window = this.alertView.alert.getWindow();
        // These flags are added before show; FLAG_NOT_FOCUSABLE is cleared only after show and
        // HideSystemUI have run.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.alertView.alert.show();
        Utilities.HideSystemUI(window, window.getDecorView());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
