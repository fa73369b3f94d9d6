/*
 * Logout request whose integer reason is sent as a decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super("ClientRequestLogout");
    }

    public void setCommandParams(int reason) {
        putParam("reason", String.valueOf(reason));
    }
}
