// Stand-in for the Unity engine's player class (com.unity3d.player.UnityPlayer): the engine is a
// host that is not rebuilt here. It holds the current Activity, logs each message sent to the
// engine's scripts, and loads the engine's stand-in native library (stubs/jni/game_engine.c) as
// the player would load the engine's libraries.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UnityPlayer {
    public static Activity currentActivity;

    static {
        // The build names the library it made; a library may be loaded by one class loader
        // only, so each loader of this class loads its own copy.
        String library = System.getProperty("game.engine.library");
        if (library != null) {
            try {
                File copy = File.createTempFile("game_engine", ".so");
                copy.deleteOnExit();
                Files.copy(new File(library).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
            } catch (IOException e) {
                throw new UnsatisfiedLinkError("Cannot copy " + library + ": " + e);
            }
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
