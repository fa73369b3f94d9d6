/*
 * Handles the callback registered under command 50202: when the call succeeded, it reads a code
 * and a status code from the callback parameters, logs them and reports the parsed status to
 * UnionSdkManager.
 */
package com.vivo.sdkplugin.callback;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class PayResultCallback extends Callback {

    public PayResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context ctx, boolean success) {
        if (success) {
            // 103 is reported when an error escapes, 104 when the result cannot be read
            int result = 103;
            try {
                String code = getParam(StringDecoder2.decode(new byte[]{}, 174));
                String statusCode = getParam(StringDecoder2.decode(new byte[]{}, 22));
                LOG.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 173) + code + StringDecoder.decode(new byte[]{}, 73) + statusCode);
                // Integer.valueOf throws NumberFormatException for a null or non-numeric status,
                // which ends in the catch below; a status of "7" is reported as 7.
                result = Integer.valueOf(statusCode);
            } catch (Exception e) {
                result = 104;
                LOG.e(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 228) + e);
            } finally {
                // Runs on every path once success is true, so each successful callback reports one
                // value; when success is false nothing is reported.
                UnionSdkManager.getInstance().notifyLoginState(result);
            }
        }
    }
}
