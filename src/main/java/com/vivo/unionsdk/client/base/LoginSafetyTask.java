/*
 * Task that opens a page through LoginManager in the activity of the given body's login task, then
 * sends a report.
 */
package com.vivo.unionsdk.client.base;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginSafetyTask extends SafetyTask {
    /**
     * Source of the activity that doTask uses.
     */
    public final LoginTaskBody loginTaskBody;

    public LoginSafetyTask(LoginTaskBody loginTaskBody) {
        this.loginTaskBody = loginTaskBody;
    }

    @Override
    public void doTask() {
        LoginManager.getInstance().openUrlInClient(loginTaskBody.loginTask.activity, StringDecoder2.decode(new byte[]{}, 57), 0);
        PayReporter.reportWithParams(loginTaskBody.loginTask.activity, StringDecoder.decode(new byte[]{}, 195));
    }
}
