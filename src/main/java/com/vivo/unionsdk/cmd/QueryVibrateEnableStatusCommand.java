/*
 * Builds the QueryVibrateEnableStatus command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {

    public QueryVibrateEnableStatusCommand() {
        super("QueryVibrateEnableStatus");
    }
}
