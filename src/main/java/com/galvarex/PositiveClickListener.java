package com.galvarex;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final AlertDialogRunnable dialog;

    public PositiveClickListener(AlertDialogRunnable dialog2) {
        this.dialog = dialog2;
    }

    public void onClick(DialogInterface dialog2, int which) {
        // Reports 0 to the Unity object, where neutral reports 1 and negative 2; dismiss is
        // skipped when keepOpen is set.
        UnityPlayer.UnitySendMessage(this.dialog.alertView.messageObject, this.dialog.alertView.responseMessage, Integer.toString(0));
        if (!this.dialog.keepOpen) {
            this.dialog.alertView.alert.dismiss();
        }
    }
}
