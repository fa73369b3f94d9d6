package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short notice over the ad page; a new one takes the place of the last. */
public class InfoToast {
    private final Context context;
    private Toast toast;

    public InfoToast(Context context) {
        this.context = context;
    }

    public void show(String message) {
        hide();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
