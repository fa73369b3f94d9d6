package com.vivo.unionsdk.cmd;

import android.content.Context;

/** A command the vendor app sends to the game, run by CommandClient.onReceiveServerCommand. */
public abstract class Callback extends BaseCommand {
    private final int commandType;

    public Callback(int commandType) {
        super(String.valueOf(commandType));
        this.commandType = commandType;
    }

    public int getCommandType() {
        return commandType;
    }

    public abstract void doExec(Context context, boolean success);
}
