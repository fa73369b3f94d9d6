/*
 * Tells the vendor app the game launched, sending channel and version as strings.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super("ClientLaunch");
    }

    public void setParams(String channel, String version) {
        putParam("channel", channel);
        putParam("version", version);
    }
}
