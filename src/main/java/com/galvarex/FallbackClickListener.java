/*
 * Handles the extra button placed in the negative slot when there is no negative text. It sends
 * code 1, as the neutral button does, to the AlertView's Unity target, then dismisses unless
 * keepOpen is set.
 */
package com.galvarex;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class FallbackClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable dialog;

    public FallbackClickListener(AlertDialogRunnable dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        UnityPlayer.UnitySendMessage(this.dialog.alertView.messageObject, this.dialog.alertView.responseMessage, Integer.toString(1));
        if (!this.dialog.keepOpen) {
            this.dialog.alertView.alert.dismiss();
        }
    }
}
