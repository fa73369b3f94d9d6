package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the vendor app to open one of its pages (by number) for the game. */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int page, Map<String, String> params) {
        super("Jump");
        putParams(params);
        putParam("page", String.valueOf(page));
        putParam("callerPackage", activity.getPackageName());
    }
}
