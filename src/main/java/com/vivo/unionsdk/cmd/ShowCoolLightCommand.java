/*
 * Builds the ShowCoolLight command, carrying the int level as its decimal string, so 3 becomes
 * "3".
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super("ShowCoolLight");
    }

    public void setLevel(int level) {
        putParam("level", String.valueOf(level));
    }
}
