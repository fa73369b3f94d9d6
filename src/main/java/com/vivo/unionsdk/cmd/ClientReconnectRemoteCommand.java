/*
 * Parameterless command with key ClientReconnectRemote, sent to the vendor app.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {

    public ClientReconnectRemoteCommand() {
        super("ClientReconnectRemote");
    }
}
