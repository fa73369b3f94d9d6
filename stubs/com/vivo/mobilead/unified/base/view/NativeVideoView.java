// Stand-in for the vendor ad SDK's native video view (com.vivo.mobilead.unified.base.view.NativeVideoView).
// There is no video here: start/pause/release only report the state changes to the MediaListener.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void start() {
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        if (started && mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        started = false;
        mediaListener = null;
    }
}
