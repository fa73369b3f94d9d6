/*
 * Picks one of two tip dialogs from a type value in the params and reports the result to
 * AuthManager. onCreateDialog compares the type against two constants. One shows
 * WebRedirectDialog, which opens a page in the browser; the other shows PayConfirmDialog, which
 * fetches pay info and runs payV2. Any other value finishes the controller and reports failure
 * 107. Button clicks and the back key report an event through PayReporter, send a verify result to
 * AuthManager and cancel the dialog, and the cancel listener then finishes the controller.
 */
package com.vivo.sdkplugin.dialog;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseUiController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * 根据参数中的类型展示不同的弹窗
 */
public class PayTipsController extends BaseUiController {

    /**
     * Set only by onCreateDialog. It stays null when the type matches neither constant.
     */
    private BaseTipDialog currentDialog;

    public PayTipsController(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    public static void reportEvent(Context context, String eventId, String phase) {
        // Wraps the single phase string in a one-element array for PayReporter.
        PayReporter.reportWithParams(context, eventId, new String[]{phase});
    }

    @Override
    public void onShow() {
        super.onShow();
        LOG.d(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 57));
        if (this.currentDialog != null) {
            // redirecting is set to true only by the browser button's handler. Clearing it on each
            // show lets that button open the browser again after the user comes back.
            this.currentDialog.resetRedirecting();
        }
        String errorType = this.params.get(StringDecoder.decode(new byte[]{}, 9));
        // When this params value equals the constant, the controller finishes and reports failure
        // 102. This check runs on every show.
        if (TextUtils.equals(errorType, StringDecoder2.decode(new byte[]{}, 164))) {
            finish();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void onCreateDialog() {
        super.onCreateDialog();

        String errorType = this.params.get(StringDecoder.decode(new byte[]{}, 162));


        LOG.d(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 20) + errorType);

        // String.valueOf turns a missing value into the text "null" instead of throwing on equals.
        String type = String.valueOf(errorType);
        if (type.equals(StringDecoder.decode(new byte[]{}, 116))) {
            PayReporter.reportWithParams(this.activity, StringDecoder.decode(new byte[]{}, 244), new String[0]);
            this.currentDialog = new WebRedirectDialog(this.activity);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 73))) {
            PayReporter.reportWithParams(this.activity, StringDecoder.decode(new byte[]{}, 171), new String[0]);
            this.currentDialog = new PayConfirmDialog(this.activity);
        } else {
            // Neither type matched, so no dialog is created, and the null check below skips
            // showing one.
            finish();
            AuthManager.getInstance().onVerifyFailed(107);
        }

        if (this.currentDialog != null) {
            // Fires when a dialog handler calls cancel() or when the default back handling cancels
            // the dialog. dismiss() does not call this listener.
            this.currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            this.currentDialog.show();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        LOG.d(StringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 73));
        // Defers to the base class instead of always intercepting as NoticeDialogEntry does.
        return super.shouldInterceptBack();
    }

    @Override
    public int getMode() {
        return 1;
    }

    /**
     * The right button opens a browser page once per show, guarded by redirecting. The left button
     * and back both report failure 101.
     */
    static public class WebRedirectDialog extends BaseTipDialog {

        public WebRedirectDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitle(StringDecoder.decode(new byte[]{}, 246));
            setContent(StringDecoder2.decode(new byte[]{}, 35));
            setRightButton(StringDecoder.decode(new byte[]{}, 84)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防止重复点击打开浏览器
                    if (redirecting) {
                        return;
                    }
                    redirecting = true;
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 11));
                    // The host context is cast to Activity, which holds because onCreateDialog
                    // passes this.activity.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decode(new byte[]{}, 90));
                }
            });
            setLeftButton(StringDecoder2.decode(new byte[]{}, 41)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 122));
                    // Failure is reported before cancel() triggers the listener that finishes the
                    // controller.
                    AuthManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });

            LOG.d(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 141));
        }

        @Override
        public void onBackPressed() {
            // The default handling cancels the dialog, which finishes the controller through the
            // listener; then failure 101 is reported, the same as the left button.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 181));
            AuthManager.getInstance().onVerifyFailed(101);
        }
    }

    /**
     * The right button fetches pay info and runs payment, reporting success or a failure code. The
     * left button and back both report failure 106.
     */
    static public class PayConfirmDialog extends BaseTipDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitle(StringDecoder.decode(new byte[]{}, 173));
            setContent(StringDecoder2.decode(new byte[]{}, 228));
            setRightButton(StringDecoder.decode(new byte[]{}, 222)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 168));
                    // dismiss() hides the dialog without firing the cancel listener, so the
                    // controller is not finished while pay info is fetched and payment runs.
                    dismiss();

                    PayRequest request = new PayRequest();
                    // The request carries AuthManager's current params.
                    request.setParams(AuthManager.getInstance().getParams());
                    UnionSdkManager.getInstance().sendPayInfoCommand(request, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo info) {
                            if (info == null) {
                                // With no pay info, failure 105 is reported and cancel() finishes
                                // the controller.
                                AuthManager.getInstance().onVerifyFailed(105);
                                cancel();
                                return;
                            }
                            Activity activity = (Activity) getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 120));

                            SdkClientManager.getInstance().getProxyClient().payV2(activity, info, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo resultInfo) {
                                    // Code 0 counts as success; any other code is passed to
                                    // onVerifyFailed unchanged.
                                    if (code == 0) {
                                        AuthManager.getInstance().onVerifySuccess();
                                    } else {
                                        AuthManager.getInstance().onVerifyFailed(code);
                                    }
                                    // Cancels after either outcome, so the controller finishes
                                    // once payment returns.
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButton(StringDecoder.decode(new byte[]{}, 27)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 36));
                    cancel();
                    // This button cancels first and then reports 106, the same code the back key
                    // reports.
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });

            LOG.d(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 1));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 95));
            AuthManager.getInstance().onVerifyFailed(106);
        }
    }
}
