/*
 * Parameterless request for the player's real-name info.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {

    public GetRealNameInfoCommand() {
        super("GetRealNameInfo");
    }
}
