/*
 * Runs the game engine's player Activity and forwards each lifecycle step, activity result and new
 * intent to the social agents and to a LifecycleHelper, which also backs this Activity's
 * Lifecycle. onCreate first sets up notification channels and a connectivity receiver, then
 * forwards creation. It posts the SDK setup to the main looper, so the setup runs on a later pass
 * of the loop, after onCreate has returned. Forwarding keeps the same order in most hooks: the
 * engine's own handling first, then the social agents, then the helper.
 */
package com.zf.wkcsf.vivo;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.activity.LifecycleHelper;
import app.init.ReportOptions;
import sdk.core.lib.app.entry.StateHolder;

import com.galvarex.NetworkStateReceiver;
import com.galvarex.notifications.LocalisationReceiver;
import com.o.social.agent.SocialManager;
import com.qq.e.base.IInApp;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher: the engine's player Activity, with its lifecycle, results and new intents
 * forwarded through {@link LifecycleHelper} and to {@link SocialManager}'s agents. Once it shows, the SDK is set up.
 * It carries {@link IInApp}: the pay channel's full init runs on it.
 */
public class MainActivity extends UnityPlayerActivity implements LifecycleOwner, IInApp {
    /**
     * Built with the Activity during construction, before any lifecycle call, so getLifecycle has
     * a helper to ask from the start.
     */
    private final LifecycleHelper helper = new LifecycleHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalisationReceiver.InitialiseNotificationChannels(this);
        // The receiver gets the connectivity broadcasts; this Activity keeps no reference to it.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SocialManager.getInstance().activityOnCreate(this);
        // Runs after the social agents have seen the creation, with the same saved state the
        // engine got.
        helper.create(savedInstanceState, this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Report options come from a builder with nothing set. The application context is
                // passed, not the Activity.
                StateHolder.setup(getApplicationContext(), new ReportOptions.Builder().build());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialManager.getInstance().activityOnResume(this);
        helper.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocialManager.getInstance().activityOnPause(this);
        helper.pause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.stop();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other hooks, forwarding comes before super.onDestroy, so the agents and the
        // helper act before the engine's teardown runs.
        SocialManager.getInstance().activityOnDestroy(this);
        helper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        helper.activityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent rather than the one that started the
        // Activity.
        setIntent(intent);
        SocialManager.getInstance().activityOnNewIntent(this, intent);
        helper.handleNewIntent(this, intent);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Whatever the helper returns is the Lifecycle that observers of this owner see.
        return helper.getLifecycle();
    }
}
