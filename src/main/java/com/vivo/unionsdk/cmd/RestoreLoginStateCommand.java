package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.report.PayParams;

import org.json.JSONObject;

/** Hands the vendor app the game's logged-in account (and its parent account) after a reconnect. */
public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super("RestoreLoginState");
    }

    public void setCommandPrams(PayParams payParams) {
        putParams(payParams.toMap());
    }

    public void addParentParam(PayParams parent) {
        putParam("parent", new JSONObject(parent.toMap()).toString());
    }
}
