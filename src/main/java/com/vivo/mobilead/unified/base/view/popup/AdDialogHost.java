package com.vivo.mobilead.unified.base.view.popup;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.popup.listener.DialogActionListener;

/** A popup over an ad page that shows the ad (T) and hands its actions to a listener. */
public interface AdDialogHost<T> {
    void setAdData(T adData);

    void setListener(DialogActionListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();
}
