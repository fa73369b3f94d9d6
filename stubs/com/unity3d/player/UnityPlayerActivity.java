// Stand-in for the Unity engine's player Activity (com.unity3d.player.UnityPlayerActivity): the
// engine is a host that is not rebuilt here. It makes itself the engine's current Activity and shows
// a plain placeholder where the engine would draw the game.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        TextView scene = new TextView(this);
        scene.setText("Unity player");
        scene.setTextColor(Color.WHITE);
        scene.setTextSize(24);
        scene.setGravity(Gravity.CENTER);
        scene.setBackgroundColor(Color.rgb(32, 48, 96));
        setContentView(scene);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
    }
}
