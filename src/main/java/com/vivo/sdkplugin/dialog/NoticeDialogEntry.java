/*
 * Shows a notice dialog when the controller creates its dialog, taking the message from the
 * controller's params. The dialog uses a single-button layout, and pressing that button ends the
 * current process. The controller always intercepts back, the dialog ignores the back key, and the
 * base class turns off cancel-on-touch-outside, so that button is the dialog's only way out.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUiController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class NoticeDialogEntry extends BaseUiController {

    public NoticeDialogEntry(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 27));
    }

    @Override
    public void onCreateDialog() {
        super.onCreateDialog();
        // A missing key yields null, and NoticeDialog replaces a null message with its default
        // text.
        String content = this.params.get(StringDecoder.decode(new byte[]{}, 113));
        new NoticeDialog(this.activity, content).show();
    }

    @Override
    public boolean shouldInterceptBack() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 122));
        // Always returns true, unlike PayTipsController, which defers to the base class.
        return true;
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }

    @Override
    public int getMode() {
        // Same mode value that PayTipsController returns.
        return 1;
    }

    /**
     * A one-button notice dialog whose message falls back to a default text when empty.
     */
    public static class NoticeDialog extends BaseTipDialog {

        public String message;

        public NoticeDialog(Context ctx, String message) {
            super(ctx);
            this.message = message;
            // The base constructor has already bound the views. The message must be assigned first
            // because setupViews reads it.
            setupViews();
        }

        public void setupViews() {

            setTitle(StringDecoder.decode(new byte[]{}, 186));

            // TextUtils.isEmpty is true for both null and "", so either one gets the default text.
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoder2.decode(new byte[]{}, 19);
            }

            setContent(this.message);

            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16 dp to pixels using the screen density; for example, at density 2.0
                // this gives 32 px. Only the left side is padded, and top, right and bottom are
                // set to 0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.context.getResources().getDisplayMetrics());
                contentView.setPadding(padding, 0, 0, 0);
            }
            // 点击按钮直接结束当前进程
            setRightButton(StringDecoder.decode(new byte[]{}, 198)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
            // Do nothing
        }

        @Override
        public void initContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TipContentView contentView = new TipContentView(this.context, TipContentView.TipLayoutStyle.SINGLE_BUTTON);
            setContentView(contentView, contentView.getDefaultLayoutParams());
            this.contentLayout = contentView;
        }
    }
}
