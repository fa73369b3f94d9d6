/*
 * Builds the RegisterSecretary command by name alone, with no parameters.
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {

    public RegisterSecretaryCommand() {
        super("RegisterSecretary");
    }
}
