package com.vivo.unionsdk.account.lifecycle;

/** Told each step of the game's state (1 started .. 7 main activity closed), see ActivityStateTracker. */
public interface ActivityStateListener {
    void setState(int state);
}
