/*
 * Shows a dialog whose checkbox starts checked only when DeviceInfoCollector's stored counter is
 * exactly 1, relabels the checkbox each time it toggles, and offers two buttons. The bkp button
 * closes without saving, while the iov button stores 1 or 0 from the checkbox before closing. The
 * layout and checkBox are only bound in onCreate, so nothing here touches the views before the
 * dialog is created.
 */
package com.vi.db;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lunvle.DeviceInfoCollector;
import com.zf.wkcsf.vivo.R;

import app.text.decode.StringDecoder;

public class CommonDialog extends Dialog {
    /**
     * Assigned in onCreate, so it stays null until the dialog has been created; both click
     * handlers read it and rely on that order.
     */
    public CheckBox checkBox;
    public CommonDialog(Context context){
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c21);
        checkBox = findViewById(R.id.q7_);
        // Any stored value other than 1, including 0 or an unexpected number, starts the box
        // unchecked.
        if (DeviceInfoCollector.getStoredCounter() == 1) {
            checkBox.setChecked(true);
            checkBox.setText(StringDecoder.decode(new byte[]{}, 110));
        } else {
            checkBox.setChecked(false);
            checkBox.setText(StringDecoder.decode(new byte[]{}, 192));
        }
        // Only the label follows the live state here; nothing is stored until the iov button is
        // pressed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setText(StringDecoder.decode(new byte[]{}, 18));
                } else {
                    checkBox.setText(StringDecoder.decode(new byte[]{}, 226));
                }
            }
        });
        // Closes without writing the counter, so toggles made in this dialog are dropped and the
        // next open starts again from the stored value.
        findViewById(R.id.bkp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 300).start();
                CommonDialog.this.dismiss();
            }
        });

        findViewById(R.id.iov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 300).start();
                // Checked maps to 1 and unchecked to 0, matching the test in onCreate, so the
                // saved state comes back the same on the next open.
                DeviceInfoCollector.setStoredCounter(checkBox.isChecked() ? 1 : 0);
                CommonDialog.this.dismiss();
            }
        });
    }


}
