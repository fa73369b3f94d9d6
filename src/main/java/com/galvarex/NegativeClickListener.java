/*
 * Handles the negative button: sends code 2 to the Unity object and method stored on the
 * AlertView, then dismisses the alert unless the dialog was built with keepOpen.
 */
package com.galvarex;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable dialog;

    public NegativeClickListener(AlertDialogRunnable dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        UnityPlayer.UnitySendMessage(this.dialog.alertView.messageObject, this.dialog.alertView.responseMessage, Integer.toString(2));
        if (!this.dialog.keepOpen) {
            this.dialog.alertView.alert.dismiss();
        }
    }
}
