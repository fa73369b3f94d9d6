/*
 * Vibration request that sends the effect id as a decimal string under effectId.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super("GameVibrate");
    }

    public void setEffectID(int effectId) {
        putParam("effectId", String.valueOf(effectId));
    }
}
