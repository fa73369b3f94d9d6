/*
 * Handles the neutral button, shown only when negative text is also given: sends code 1 to the
 * AlertView's Unity target, then dismisses the alert unless keepOpen is set.
 */
package com.galvarex;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class NeutralClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable dialog;

    public NeutralClickListener(AlertDialogRunnable dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        UnityPlayer.UnitySendMessage(this.dialog.alertView.messageObject, this.dialog.alertView.responseMessage, Integer.toString(1));
        if (!this.dialog.keepOpen) {
            this.dialog.alertView.alert.dismiss();
        }
    }
}
