package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The guide an ad card opens for the feedback label the user chose; it tells its listener when it
 * shows and when it goes.
 */
public class AdGuideView extends Dialog {
    private PermissionDialogListener listener;

    public interface PermissionDialogListener {
        void onShow();

        void dismiss();
    }

    public AdGuideView(Context context, AdItem2 adData, String posId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(context);
        panel.setMinimumWidth(DensityUtils.dp2px(context, 260.0f));
        panel.setMinimumHeight(DensityUtils.dp2px(context, 120.0f));
        panel.setBackground(new ColorDrawable(Color.WHITE));
        setContentView(panel);
        setOnShowListener(d -> {
            if (listener != null) {
                listener.onShow();
            }
        });
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }

    public void setDialogListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the guide for feedback label 0, 1 or 2. */
    public void show(int reason) {
        show();
    }
}
