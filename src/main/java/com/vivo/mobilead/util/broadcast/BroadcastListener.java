package com.vivo.mobilead.util.broadcast;

/**
 * Gets the SDK's in-app broadcast messages of the key it was added under.
 */
public interface BroadcastListener {
    void onMessage(BroadcastMessage message);
}
