/*
 * Builds the VivoUnion command, carrying an inner command name and its params string as two
 * parameters.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super("VivoUnion");
    }

    public void setCommandParams(String command, String params) {
        putParam("command", command);
        putParam("params", params);
    }
}
