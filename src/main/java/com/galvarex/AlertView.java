/*
 * Holds the state of one native alert: the dialog last shown, plus the Unity object and method
 * names the button listeners read when clicked. Show and Hide post their work to the UI thread.
 * IsVisible reads the dialog directly and is false before any Show.
 */
package com.galvarex;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

public class AlertView {
    public AlertDialog alert;
    public String messageObject;
    public String responseMessage;

    public void Hide() {
        if (alert != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    alert.dismiss();
                }
            });
        }
    }

    public void Initialise(String messageObject, String responseMessage) {
        this.messageObject = messageObject;
        this.responseMessage = responseMessage;
    }

    public boolean IsVisible() {
        return alert != null ? alert.isShowing() : false;
    }

    public void Show(String title, String message, String positive, String neutral, String negative, boolean preventAutoClose) {
        UnityPlayer.currentActivity.runOnUiThread(new AlertDialogRunnable(this, title, message, positive, preventAutoClose, negative, neutral));
    }

}
