/*
 * Schedules an optional background configuration check and verifies that two SDK interfaces keep
 * their exact fully qualified names.
 */
package com.vivo.unionsdk.component;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkBootstrap {

    /**
     * 当启用时启动
     */
    public static void startWhenEnabled(Context context) {
        // Runs only when self-check is enabled and the environment is not dynamic; otherwise
        // nothing happens.
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            // Given the condition above, the appended value is always false.
            String SDK_CHECK = StringDecoder2.decode(new byte[]{}, 173) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decode(new byte[]{}, 223), SDK_CHECK);
            // The task runs on a worker thread, so this method returns before the check ends.
            ThreadUtils.runOnWorkerThread(new ConfigVerifyTask(context));
        }
    }

    /**
     * 验证集成的接口类名是否与预期完全一致
     */
    public static void verifyClientInterfaces() {
        String ss = ISdkClient.class.getCanonicalName();
        boolean clientValid = TextUtils.equals(StringDecoder.decode(new byte[]{}, 221), ss);
        String cs = IClientPolicy.class.getCanonicalName();
        boolean policyValid = TextUtils.equals(StringDecoder.decode(new byte[]{}, 1), cs);
        // A mismatch in either name, for example after renaming or moving an interface, throws and
        // stops the caller.
        if (!clientValid || ! policyValid) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 128));
        }
    }
}
