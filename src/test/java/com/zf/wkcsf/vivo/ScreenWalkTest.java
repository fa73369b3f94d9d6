package com.zf.wkcsf.vivo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import app.config.xml.SplashAdConfig;
import app.core.launch.notice.model.DownloadState;
import app.init.SdkManager;
import app.update.dialog.ServerConfig;
import app.update.dialog.UpdateDialog;
import app.util.PrefsStore;
import view.NativeAdView;

import com.renrato.NativeAdActivity;
import com.sdk.SdkApi;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a phone of 360 by 740 dp: from the started launcher, the screens that the game's calls open, each
 * control touched where it shows, as a finger would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @After
    public void forgetLaunchConfig() {
        SplashAdConfig.getInstance().setBgImage(null);
    }

    /** Fails on a control that is 0 px, hidden or off the screen, else touches its middle. */
    private static void touch(View control) {
        int[] onScreen = new int[2];
        control.getLocationOnScreen(onScreen);
        DisplayMetrics screen = control.getResources().getDisplayMetrics();
        assertTrue("0 px: " + control, control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue("not shown: " + control, control.isShown());
        assertTrue("off the screen: " + control, onScreen[0] >= 0 && onScreen[1] >= 0
                && onScreen[0] + control.getWidth() <= screen.widthPixels
                && onScreen[1] + control.getHeight() <= screen.heightPixels);
        int[] inWindow = new int[2];
        control.getLocationInWindow(inWindow);
        float x = inWindow[0] + control.getWidth() / 2f;
        float y = inWindow[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = control.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachScreenThatTheGameOpensIsTouchedThroughToItsEnd() {
        Activity launcher = MainActivityTest.launched().get();
        Application app = launcher.getApplication();
        PrefsStore.prefs = null;
        PrefsStore.init(app);

        // a maintenance notice (hidden keys read "": each field is the rule number), closed by its OK
        new DownloadState().showNextNotice("{\"\":{\"\":[{\"\":\"1001\"}]}}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog notice = ShadowDialog.getLatestDialog();
        touch(notice.findViewById(R.id.login_notice_confirm));
        assertFalse(notice.isShowing());

        // an optional update, put off by its right button
        new UpdateDialog(new UpdateDialog.UpdateInfo("2", "New levels")).show(launcher, new ServerConfig("http://127.0.0.1:9/game.apk", 2));
        ShadowLooper.idleMainLooper();
        Dialog update = ShadowDialog.getLatestDialog();
        touch(update.findViewById(R.id.tv_right_btn));
        assertFalse(update.isShowing());

        // a loaded native ad that the game opens full screen; its close button shows after the countdown
        AdRequest request = AdManager.getManager().parseAdInfos("{\"id\":\"41\"}").get(0);
        NativeAdView material = new NativeAdView(app, request);
        material.setTitle("Title");
        material.setView(new View(app));
        material.setCachedBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        request.onLoadSuccess(material);
        SdkApi.openActivity("41");
        Intent opened = shadowOf(SdkManager.getShared().getCurrentActivity()).getNextStartedActivity();
        NativeAdActivity ad = Robolectric.buildActivity(NativeAdActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        touch(ad.closeButton);
        assertTrue(ad.isFinishing());
    }
}
