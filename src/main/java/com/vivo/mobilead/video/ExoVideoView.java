/*
 * Shows an ad's first image as a full-size cover and imitates video playback with a one-second
 * timer instead of decoding video. bindAdModel loads the image. When it loads, it reports the
 * video as prepared and calls start, which marks the view as playing and starts the timer. Each
 * tick posts to the main thread either a progress callback that advances currentPosition by 1000
 * ms, or, once currentPosition reaches totalDuration, onPlayComplete. That reports a full view and
 * stops the timer. pause, resume and window-focus changes move playerState between its codes and
 * stop or restart the timer, while currentPosition is kept across a pause.
 */
package com.vivo.mobilead.video;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.AdWidgetView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExoVideoView extends BaseVideoView {

    private static final String TAG = MediaPlayerView.class.getSimpleName();
    private int currentPosition;
    private long lastPosition;
    private int totalDuration;
    private int playableDuration;
    private AdWidgetView coverImage;
    private ReportInfo reportInfo;
    // 1 idle, 4 playing, 5 paused, 6 resumed, 10 completed, 11 stopped
    private int playerState = 1;
    private MediaCallback mediaCallback;
    private ScheduledExecutorService progressExecutor;
    private AdItem2 adModel;
    private int duration;
    /**
     * All view changes and media callbacks are posted here so they run on the UI thread, even when
     * triggered from the timer thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    private boolean resumeOnFocus = true;

    public ExoVideoView(Context context) {
        super(context);
        // This fallback is returned unchanged by getDuration when there is no video info. With
        // video info it is replaced by the duration in seconds.
        duration = 15;
    }

    @Override
    public void initView() {
        coverImage = new AdWidgetView(getContext());
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Clicks on the cover are forwarded to this view's own performClick, so a click listener
        // set on the view handles them.
        coverImage.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                performClick();
            }
        });
        addView(coverImage);
        this.setBackgroundColor(Color.BLACK);
        this.reportInfo = new ReportInfo();
        setupView();
    }

    @Override
    public void bindAdModel(AdItem2 adModel) {
        this.adModel = adModel;
        // Only the first image URL is used. If there is none, nothing is loaded and playback is
        // never started from here.
        AdMaterialInfo adMaterialInfo = adModel.getAdMaterial();
        String imageUrl = "";
        if (adMaterialInfo != null) {
            List<String> urls = adMaterialInfo.getImageUrls();
            if (urls != null && urls.size() > 0) {
                imageUrl = urls.get(0);
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // start posts its work and also starts the timer, and startProgressTimer
                    // returns at once when a timer exists, so only one timer is created.
                    start();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    String errorMsg = StringDecoder.decode(new byte[]{}, 230) + error.getMsg();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 136),
                            errorMsg);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, error.getMsg());
                    }
                }
            });
        }
        VideoInfo videoInfo = adModel.getVideoInfo();
        if (videoInfo != null) {
            // The video duration is in seconds and is turned into milliseconds, e.g. 15 becomes
            // 15000; this is the end point the timer counts to.
            totalDuration = videoInfo.getDuration() * 1000;
            playableDuration = videoInfo.getPlayableDuration();
            // playableDuration is raised to at least totalDuration, e.g. 10000 with a total of
            // 15000 becomes 15000.
            if (playableDuration < totalDuration) {
                playableDuration = totalDuration;
            }
        }
    }

    @Override
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        if (adModel != null && adModel.getVideoInfo() != null) {
            duration = adModel.getVideoInfo().getDuration();
            // For example, a duration of 15 seconds returns 15000.
            return duration * 1000;
        }
        return duration;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public void onPlayComplete() {
        // State 10 is short-lived: stop below calls hideAndReset, which sets state 11 right away,
        // so after completion isPlaying is false and resume does nothing.
        playerState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reportInfo.playState = 1;
        ReportUtil.reportVideoPlay(
                reportInfo.adItem,
                reportInfo.sourceAppend,
                reportInfo.scene,
                reportInfo.renderType,
                1, // 完整观看
                reportInfo.startTime,
                reportInfo.endTime,
                reportInfo.extraParam, null);
        stop();
    }

    private void hideAndReset() {
        try {
            // The state is set on the calling thread at once, while the overlay and screen-on
            // changes are posted to the main thread.
            playerState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            String msg = "" + e.getMessage();
            Logger.error(TAG, msg);
        }
    }

    public void start() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    // State 4 lets pause act. startProgressTimer here does nothing if the timer is
                    // already running.
                    playerState = 4;
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 118), msg);
                }
            }
        });
    }

    public void startProgressTimer() {
        // Returning early keeps a single executor; stopProgressTimer sets the field to null so a
        // later call can create a new one.
        if (progressExecutor != null) {
            return;
        }
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (progressExecutor == null || progressExecutor.isShutdown()) {
                    stop();
                }
                // This check runs on the timer thread, while currentPosition is only advanced on
                // the main thread. With a totalDuration of 15000, progress is reported at 0, 1000
                // … 14000, and the next tick completes. With no video info, totalDuration is 0 and
                // the first tick completes at once.
                if (currentPosition >= totalDuration) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlayComplete();
                            // Removes any pending posts of this same runnable from the handler.
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The position only advances when a callback is set, so without one
                            // the timer never reaches completion.
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                currentPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (progressExecutor != null) {
                // shutdownNow stops future ticks and interrupts a running one. Exceptions are
                // swallowed so stop and pause always go on.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Remembers whether playback was running when focus was lost, so focus coming back
            // resumes only a view that was playing.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only states 4 and 6 can pause. The timer is stopped but currentPosition is
                    // kept, so resume goes on from the same point.
                    if (playerState == 4 || playerState == 6) {
                        if (mediaCallback != null)
                            mediaCallback.onVideoPause();
                        overlayView.setVisibility(View.GONE);
                        playerState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 57), msg);
                }
            }
        });
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused view, state 5, resumes. The timer is restarted with a new
                    // executor because pause set the field to null.
                    if (playerState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        overlayView.setVisibility(View.GONE);
                        playerState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.error(StringDecoder.decode(new byte[]{}, 113), msg);
                }
            }
        });
    }


    @Override
    public void stop() {
        // The timer is shut down synchronously here, but currentPosition is not reset, so only
        // lastPosition goes back to 0.
        lastPosition = 0;
        stopProgressTimer();
        hideAndReset();
    }

    public boolean isPlaying() {
        return playerState == 4 || playerState == 6;
    }

    private float touchY;

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        touchY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float y = event.getY();
                        if (!intercept) {
                            // If the finger moved more than 5 dp vertically between down and up,
                            // returning true consumes the up event, so the view's own touch
                            // handling and click do not run. For example, at a density where 5 dp
                            // is 15 px, a move from y=100 to y=130 is consumed. When intercept is
                            // true, or the move is smaller, false lets the event through.
                            if (Math.abs(y - touchY) > DensityUtils.dp2px(
                                    getContext(), 5)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setNeedLooper(boolean needLooper) {

    }
}
