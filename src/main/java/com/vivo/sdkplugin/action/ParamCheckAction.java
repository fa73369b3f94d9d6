/*
 * Checks that a PluginSession holds every input the login flow reads, then either advances the
 * context or reports failure code 100 to the AuthManager singleton. The checks run in a fixed
 * order and stop at the first missing item, so only one reason is logged even when several are
 * absent.
 */
package com.vivo.sdkplugin.action;

import app.text.decode.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * 参数校验逻辑
 */
public class ParamCheckAction implements Action {
    @Override
    public void execute(ActionContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 138));
        PluginSession session = (PluginSession) context;
        String errorMsg;
        // The string fields fail when null or zero-length, as TextUtils.isEmpty tests, while the
        // activity and plugin service are only checked for null.
        if (TextUtils.isEmpty(session.getAppId())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 159);
        } else if (session.getActivity() == null) {
            errorMsg = StringDecoder.decode(new byte[]{}, 211);
        } else if (session.getPluginService() == null) {
            errorMsg = StringDecoder.decode(new byte[]{}, 202);
        } else if (TextUtils.isEmpty(session.getClientId())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 68);
        } else if (TextUtils.isEmpty(session.getToken())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 161);
        } else if (TextUtils.isEmpty(session.getSessionKey())) {
            errorMsg = StringDecoder.decode(new byte[]{}, 148);
        } else {
            // The empty string marks that all checks passed, and the test below relies on it.
            errorMsg = "";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 155));
            context.onSuccess();
        } else {
            LOG.i(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 164) + errorMsg);
            // A failure goes to AuthManager rather than to the context, so onSuccess is never
            // called on this path. The code is 100 whichever check failed, and the specific reason
            // appears only in the log.
            AuthManager.getInstance().onVerifyFailed(100);
        }
    }
}
