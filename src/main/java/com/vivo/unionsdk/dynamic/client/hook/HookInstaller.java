package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Runs the client's start task on the UI thread once the client's hooks are in place (the built-in clients need none). */
public class HookInstaller {

    public static void install(Context context, String pluginPath, SafetyTask onInstalled) {
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
