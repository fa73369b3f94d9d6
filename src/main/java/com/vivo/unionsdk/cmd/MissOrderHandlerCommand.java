/*
 * Builds the MissOrderHandler command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {

    public MissOrderHandlerCommand() {
        super("MissOrderHandler");
    }
}
