/*
 * Builds the SendChannelInfo command, carrying one channel string under the key channel.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super("SendChannelInfo");
    }

    public void setParams(String channel) {
        putParam("channel", channel);
    }
}
