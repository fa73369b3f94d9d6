/*
 * Builds the RequestCommunity command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {

    public RequestCommunityCommand() {
        super("RequestCommunity");
    }
}
