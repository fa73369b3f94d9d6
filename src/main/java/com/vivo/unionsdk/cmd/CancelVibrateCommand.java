/*
 * Parameterless command that asks the vendor app to stop vibration.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {

    public CancelVibrateCommand() {
        super("CancelVibrate");
    }
}
