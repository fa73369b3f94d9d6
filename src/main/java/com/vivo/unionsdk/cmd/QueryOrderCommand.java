/*
 * Builds the QueryOrder command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {

    public QueryOrderCommand() {
        super("QueryOrder");
    }
}
