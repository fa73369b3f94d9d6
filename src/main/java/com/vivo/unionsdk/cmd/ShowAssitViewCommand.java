/*
 * Builds the ShowAssitView command; x, y and fullScreen are stored as strings, so 120 becomes
 * "120" and true becomes "true".
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super("ShowAssitView");
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String reason) {
        putParam("x", String.valueOf(x));
        putParam("y", String.valueOf(y));
        putParam("fullScreen", String.valueOf(fullScreen));
        putParam("reason", reason);
    }
}
