/*
 * A modal dialog asks the user to agree or decline, and it reports the choice to a
 * LoginTipListener. The constructor inflates the layout, wires both buttons to onClick and centres
 * the window. The back key and outside taps cannot close the dialog, so only the decline button
 * dismisses it.
 */
package app.sdk.channel.vivo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zf.wkcsf.vivo.R;

import sdk.login.callback.LoginTipListener;

public class HookChecker extends Dialog implements View.OnClickListener {
    public LoginTipListener listener;

    public HookChecker(@NonNull Context context) {
        this(context, R.style.jc0);
    }

    public HookChecker(@NonNull Context context, int theme) {
        super(context, theme);
        // Together with the empty onBackPressed, this keeps the dialog open until a button is
        // pressed.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.dh5).setOnClickListener(this);
        findViewById(R.id.mq5).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);

    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        //禁止返回键关闭弹窗
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dh5) {
            //用户同意
            if (listener != null) {
                // Agreeing leaves the dialog showing, so the listener must dismiss it if needed.
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.mq5) {
            //用户不同意
            if (listener != null) {
                // The dialog is dismissed only when a listener is set, so with no listener the
                // decline tap has no effect.
                listener.onCancel();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the dialog consumes no touch events itself.
        return false;
    }


}
