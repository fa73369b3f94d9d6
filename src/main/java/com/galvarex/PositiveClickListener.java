/*
 * Handles the positive button, which every alert has: sends code 0 to the AlertView's Unity
 * target, then dismisses the alert unless keepOpen is set.
 */
package com.galvarex;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable dialog;

    public PositiveClickListener(AlertDialogRunnable dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        UnityPlayer.UnitySendMessage(this.dialog.alertView.messageObject, this.dialog.alertView.responseMessage, Integer.toString(0));
        if (!this.dialog.keepOpen) {
            this.dialog.alertView.alert.dismiss();
        }
    }
}
