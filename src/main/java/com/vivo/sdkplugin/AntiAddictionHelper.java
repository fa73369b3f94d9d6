package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.VivoUnionCommand;

/** Hands the anti-addiction request of a web page (login or pay) to the vendor's game-service app. */
public class AntiAddictionHelper {
    private static final AntiAddictionHelper INSTANCE = new AntiAddictionHelper();

    public static AntiAddictionHelper getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String params, boolean isPay) {
        VivoUnionCommand command = new VivoUnionCommand();
        command.setCommandParams(isPay ? "antiAddictionPay" : "antiAddictionLogin", params);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }
}
