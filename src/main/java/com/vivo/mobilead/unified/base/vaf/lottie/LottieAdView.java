/*
 * Plays an ad video in a VideoView with a horizontal ProgressBar along its bottom edge, both
 * inside a FrameLayout that becomes the template's native view. The setters only store flags until
 * the VideoView's prepared listener hands over the MediaPlayer, which then gets the looping and
 * volume flags, any waiting seek, and the autoStart choice. start() posts a progress task on the
 * main looper that reposts itself every second until stopProgress() removes it. stopProgress()
 * also adds the running interval to the played-time total, so every path that halts playback goes
 * through it.
 */
package com.vivo.mobilead.unified.base.vaf.lottie;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.player.PlayerCallback;

/**
 * A template's video player: plays the ad's video (the cached file of its key, else its url) with a
 * progress bar, muted or not, once or looped, and tells its PlayerCallback what happens, with the
 * position every second while it plays.
 */
public class LottieAdView extends NativeViewBase {
    /**
     * Delay in ms between runs of progressTask while the video plays.
     */
    private static final long PROGRESS_INTERVAL = 1000L;

    private final VideoView videoView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerCallback playerCallback;
    private String lottiePath;
    private String lottieKey;
    private boolean muted;
    private boolean autoStart;
    private boolean repeat;
    private boolean prepared;
    private boolean stopped;
    /**
     * A value of -1 means no seek is waiting; seekTo() stores a position here before preparation
     * and onPrepared applies it and clears it.
     */
    private long pendingSeek = -1;
    /**
     * playedTime holds the closed play intervals in ms; resumedAt is when the open interval began,
     * or -1 while nothing is being counted.
     */
    private long playedTime;
    private long resumedAt = -1;

    /**
     * The task only stops when handler.removeCallbacks runs in stopProgress(), because each run
     * schedules the next one.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            int duration = getDuration();
            // The max is at least 1 because getDuration() returns 0 until the video is prepared.
            progressBar.setMax(Math.max(duration, 1));
            progressBar.setProgress(position);
            if (playerCallback != null) {
                playerCallback.onProgress(position, duration);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public LottieAdView(VafContext context, ViewCache cache) {
        super(context, cache);
        FrameLayout frame = new FrameLayout(context.forViewConstruction());
        videoView = new VideoView(context.forViewConstruction());
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(context.forViewConstruction(), null, android.R.attr.progressBarStyleHorizontal);
        frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        __mNative = frame;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is kept so that setRepeat() and setMuted() can reach a live player
                // after preparation.
                player = mp;
                prepared = true;
                mp.setLooping(repeat);
                // Applies the stored mute flag again, since a setMuted() call made before
                // preparation found no player to apply it to.
                setMuted(muted);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (playerCallback != null) {
                            playerCallback.onBufferChanged(percent);
                        }
                    }
                });
                if (pendingSeek >= 0) {
                    videoView.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                if (playerCallback != null) {
                    playerCallback.onVideoReady();
                }
                // Without autoStart the video waits prepared, and the caller must call start() or
                // resume().
                if (autoStart) {
                    start();
                    if (playerCallback != null) {
                        playerCallback.onVideoStart();
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgress();
                if (playerCallback != null) {
                    playerCallback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgress();
                if (playerCallback != null) {
                    playerCallback.onError(what, extra, "media error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so VideoView does not go on to its
                // own error handling.
                return true;
            }
        });
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setLottiePath(String lottiePath) {
        this.lottiePath = lottiePath;
    }

    public void setLottieKey(String lottieKey) {
        this.lottieKey = lottieKey;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if (player != null) {
            player.setLooping(repeat);
        }
    }

    public void setShowProgress(boolean showProgress) {
        progressBar.setVisibility(showProgress ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** Loads the video: the cached file of its key when there is one, else its url. */
    public void play() {
        // The cache is only asked when a key is set; an empty cached path falls back to
        // lottiePath, and if both are empty nothing loads and stopped is left as it was.
        String cached = TextUtils.isEmpty(lottieKey) ? "" : PageCache.getInstance().getSecondaryPath(videoView.getContext(), lottieKey);
        String source = TextUtils.isEmpty(cached) ? lottiePath : cached;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Clearing stopped lets the next release() report onVideoStop again.
        stopped = false;
        videoView.setVideoPath(source);
    }

    public void start() {
        if (!videoView.isPlaying()) {
            videoView.start();
            // Ends any open interval and drops a queued progress task first, so only one chain of
            // progress runs exists and resumedAt starts fresh.
            stopProgress();
            resumedAt = System.currentTimeMillis();
            handler.post(progressTask);
        }
    }

    public void pause() {
        // Does nothing before preparation or while already paused, so onVideoPause fires only for
        // a real pause.
        if (prepared && videoView.isPlaying()) {
            videoView.pause();
            stopProgress();
            if (playerCallback != null) {
                playerCallback.onVideoPause();
            }
        }
    }

    public void resume() {
        if (prepared && !videoView.isPlaying()) {
            start();
            if (playerCallback != null) {
                playerCallback.onVideoResume();
            }
        }
    }

    public void continuePlay() {
        resume();
    }

    /** Goes to the position; a released video is loaded again and starts there. */
    public void seekTo(long position) {
        // If the video is unprepared, the video is loaded again through play(), and onPrepared
        // seeks to the stored position.
        if (prepared) {
            videoView.seekTo((int) position);
        } else {
            pendingSeek = position;
            play();
        }
    }

    public void release() {
        // stopProgress() runs first so the last interval is counted; clearing prepared then makes
        // the position and the duration read 0.
        stopProgress();
        videoView.stopPlayback();
        prepared = false;
        player = null;
        // The stopped flag makes onVideoStop fire once per play() however often release() is
        // called.
        if (!stopped) {
            stopped = true;
            if (playerCallback != null) {
                playerCallback.onVideoStop();
            }
        }
    }

    public void hide() {
        setVisibility(2);
    }

    public int getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    public long getPlayPosition() {
        return getCurrentPosition();
    }

    public int getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    /** How long (ms) the video has played in all. */
    public long getPlayedTime() {
        // Adds the open interval to the total, for example a total of 5000 with a resume 2000 ms
        // ago gives 7000.
        return playedTime + (resumedAt < 0 ? 0 : System.currentTimeMillis() - resumedAt);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTask);
        if (resumedAt >= 0) {
            playedTime += System.currentTimeMillis() - resumedAt;
            resumedAt = -1;
        }
    }
}
