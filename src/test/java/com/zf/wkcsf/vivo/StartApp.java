package com.zf.wkcsf.vivo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (README "Start the app"): the manifest's Application, then the
 * launcher Activity; runs the main looper a while, prints the app's log and writes the screen to
 * target/start-screen.png. Not a test: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Keeps the start's log on once setup turns the app's debug log off
        LogUtils.logAll(Arrays.asList("SdkManager", "ProcessGuard"));
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class);
        try {
            launcher.setup();
        } catch (RuntimeException e) {
            // Shown, not hidden: e.g. the launch config, named by a hidden string, is not there
            System.out.println("launcher failed: " + e);
            launcher.visible();
        }
        MainActivity activity = launcher.get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.type + " " + item.tag + ": " + item.msg
                    + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
