/*
 * Login command carrying the stored login info and the relogin flag, sent as "true" or "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super("ClientLogin");
    }

    public void setCommandParams(String loginInfo, boolean relogin) {
        putParam("loginInfo", loginInfo);
        putParam("relogin", String.valueOf(relogin));
    }
}
