/*
 * Builds a popup from a vertical LinearLayout that holds the message and a column of buttons. Each
 * button is added through addButton(); subclasses call it after this constructor to add more. A
 * click closes the popup and passes the button's action code and its centre point to the
 * DialogActionListener.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.view.popup.AdDialogHost;
import com.vivo.mobilead.unified.base.view.popup.item.DialogItem;
import com.vivo.mobilead.unified.base.view.popup.listener.DialogActionListener;
import com.zf.wkcsf.vivo.R;

/**
 * The reward page's close popup: the reward is lost on close (501) or the video goes on (502).
 */
public class AdDefaultDialog extends Dialog implements AdDialogHost<AdItem2> {
    protected final LinearLayout content;
    protected final TextView messageView;
    protected AdItem2 adData;
    private DialogActionListener listener;

    public AdDefaultDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling off, the back key does not close the popup, so it only closes through
        // one of its buttons.
        setCancelable(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to px, for example 48 px at a density of 3.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setText(R.string.reward_close_message);
        content.addView(messageView);
        addButton(R.string.reward_close, 501);
        addButton(R.string.reward_continue, 502);
        setContentView(content);
    }

    /** A button that closes the popup and hands on its action with the point it was clicked at. */
    protected void addButton(int text, final int action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener is checked, so a click closes it even when
                // no listener is set.
                dismiss();
                if (listener != null) {
                    // The centre is taken in the coordinates of the content layout, for example x
                    // 40 and width 200 give 140.
                    DialogItem item = new DialogItem((int) v.getX() + v.getWidth() / 2, (int) v.getY() + v.getHeight() / 2);
                    listener._onAction(action, item, AdEventTypes.AdClickMode.BUTTON);
                }
            }
        });
        content.addView(button);
    }

    @Override
    public void setAdData(AdItem2 adData) {
        this.adData = adData;
    }

    @Override
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }
}
