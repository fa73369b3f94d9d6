/*
 * Parameterless command with key ConfigurationChanged, sent to the vendor app.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {

    public ConfigurationChangedCommand() {
        super("ConfigurationChanged");
    }
}
