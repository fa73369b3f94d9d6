package com.launcher;

import app.init.SdkManager;

/**
 * Starts the SDK when the game asks for it (RemoteConfigReader.startSdk).
 */
public final class GameLauncher {
    private GameLauncher() {
    }

    public static void launch() {
        SdkManager.getShared().init();
    }
}
