/*
 * Asks to hide the assist view, sending the delay as a decimal string plus a reason.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super("HideAssitView");
    }

    public void setCommandParams(long delay, String reason) {
        putParam("delay", String.valueOf(delay));
        putParam("reason", reason);
    }
}
