/*
 * Builds the ShowSecretary command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {

    public ShowSecretaryCommand() {
        super("ShowSecretary");
    }
}
