package com.vivo.mobilead.player;

/**
 * What an ad's video player tells its page: ready, started, progress (ms), buffering, pause/resume,
 * completion, stop and errors (level, code, message).
 */
public interface PlayerCallback {
    void onVideoReady();

    void onVideoStart();

    void onProgress(long currentPosition, long duration);

    void onBufferChanged(int percent);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoStop();

    void onError(int level, int code, String message);
}
