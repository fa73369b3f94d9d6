/*
 * Frame that drives timed overlay layers on an ad: configs grouped by scene id come from the bound
 * AdItem2, and obtainFloatView is polled with the current time to decide when each queued layer
 * starts, ends or is discarded. When a layer starts, a LayerController builds its view, the passed
 * media view is hidden, and the caller attaches the returned layer; its first pre-draw reports it
 * through FloatLayerCallback. For the ending scene, startFloatLayer polls obtainFloatView once a
 * second on the main thread, counting from zero, and adds each new layer to the renderer's view.
 * bindAdModel supplies the config map, ad and listeners the other methods read, so it comes first.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.video.render.AdRenderer;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.LayerConfig;
import com.vivo.ad.view.LottieView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {

    /**
     * floating layer callback
     */
    public interface FloatLayerCallback {
        /**
         * video float layer reset
         */
        void onLayerReset(int scene);

        /**
         * float layer begin status
         */
        void onLayerEvent(int infoId, int eventType, String token);

        /**
         * float layer end status
         */
        void onLayerReport(String type, String token);
    }

    /**
     * Scene id of the end-screen layers, the only scene startFloatLayer polls itself and whose
     * loss of window focus clears layers.
     */
    private static final int FLOATLAYER_ENDING_SCENE = 2;
    private LayerController layerController;
    private RelativeLayout currentFloatLayer;
    private LayerConfig floatLayerConfig;
    private View currentView;
    /**
     * Set when the only remaining layer of a scene is shown, so the hidden media view is made
     * visible again once that queue empties or the layers are stopped.
     */
    private boolean pendingVisible;
    private AdItem2 adModel;
    /**
     * Seconds counter handed to obtainFloatView as the current time by the scheduled task;
     * startFloatLayer resets it to 0.
     */
    private int elapsedTicks;
    private int currentScene;
    /**
     * Count of layers shown since the last reset, passed to onLayerEvent as its first argument.
     */
    private int showCount;
    /**
     * True from a layer's start until resetLayer; decides whether obtainFloatView looks for the
     * current layer's end or the next layer's start.
     */
    private boolean layerShowing;
    /**
     * Set by stopFloatLayer; while set, obtainFloatView only shuts down the scheduler.
     * clearAndNotify clears it.
     */
    private boolean stopped;
    private ScheduledExecutorService scheduler;
    /**
     * Scene id to queue of layer configs; the head of each queue is the current or next layer and
     * is removed once it ends or is invalid.
     */
    private LinkedHashMap<Integer, LinkedList<LayerConfig>> layerConfigs;
    private AdWidgetClickListener adListener;
    private Handler mainHandler;
    private AdViewClickListener layerPresenter;
    private FloatLayerCallback listener;

    public FloatLayerView(Context context) {
        super(context);
    }

    /**
     * show float layer
     *
     * @param outTime   time
     * @param infoId    scene id
     * @param videoView video play view
     */
    public View obtainFloatView(long outTime, int infoId, View videoView) {
        // The view is remembered even while stopped, so stopFloatLayer can restore its visibility.
        this.currentView = videoView;
        if (!stopped) {
            this.currentScene = infoId;
            LinkedList<LayerConfig> layerList = layerConfigs.get(infoId);
            if (layerList != null) {
                int len = layerList.size();
                if (layerShowing) {
                    // A layer ends at the first call whose time is past its end time: with end
                    // time 5, the call at 6 reports it, resets state and drops the head config so
                    // a later call can start the next one.
                    if (floatLayerConfig != null && floatLayerConfig.getEndTime() < outTime) {
                        String token = floatLayerConfig.getToken();
                        notifyListener(StringDecoder.decode(new byte[]{61}, 15), token);
                        resetLayer();
                        layerList.remove(0);
                        stopped = false;
                    }

                    // An empty queue means the scene is done: the media view returns if the last
                    // layer was pending, and polling stops.
                    if (layerList.size() == 0) {
                        if (pendingVisible && videoView != null) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                        stopScheduler();
                        showCount = 0;
                    }
                } else {
                    if (len > 0) {
                        // The head config is cached so later calls keep testing the same layer
                        // until it starts.
                        if (floatLayerConfig == null) {
                            floatLayerConfig = layerList.get(0);
                        }

                        if (floatLayerConfig == null) {
                            return null;
                        }
                        // An invalid head is dropped and null returned; the next poll tries the
                        // following config.
                        if (!floatLayerConfig.isValid()) {
                            layerList.remove(0);
                            floatLayerConfig = null;
                            return null;
                        }
                        // A layer starts at the first call whose time reaches its start time: with
                        // start time 3 and one-second ticks, calls at 0 to 2 return null and the
                        // call at 3 builds it.
                        if (floatLayerConfig.getStartTime() <= outTime) {
                            layerShowing = true;
                            // With more layers queued behind this one, a LottieView media view is
                            // paused; with a single layer the view is instead marked for restoring
                            // when the queue empties.
                            if (len > 1) {
                                pauseMediaView();
                            } else {
                                pendingVisible = true;
                            }
                            if (videoView != null) {
                                videoView.setVisibility(View.GONE);
                            }

                            layerController = new LayerController(getContext(), adModel,
                                DensityUtils.getOrientation(getContext()), adListener, floatLayerConfig,
                                layerPresenter);
                            showCount++;

                            if (layerController.getFloatLayer() != null) {
                                currentFloatLayer = layerController.getFloatLayer();
                                // The start event is reported once, on the layer's first pre-draw;
                                // the listener removes itself so later frames do not repeat it,
                                // and returning true lets that frame draw.
                                currentFloatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        currentFloatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                        if (listener != null) {
                                            listener.onLayerEvent(showCount, floatLayerConfig.getEventType(), floatLayerConfig.getToken());
                                        }
                                        return true;
                                    }
                                });
                                // The caller attaches the returned layer; null means nothing new
                                // to show.
                                return currentFloatLayer;
                            }
                        }
                    } else {
                        // An empty ending-scene queue with no layer showing also stops polling.
                        if (currentScene == FLOATLAYER_ENDING_SCENE) {
                            stopScheduler();
                        }
                    }
                }
            }
        } else {
            stopScheduler();
        }
        return null;
    }

    /**
     * get layer angel
     *
     * @return angel
     */
    public double getAngel() {
        if (layerController != null) {
            return layerController.getAngle();
        }
        return 0;
    }

    /**
     * get float_layer
     */
    public RelativeLayout getCurrentFloatLayer() {
        return currentFloatLayer;
    }

    /**
     * get layer distance
     *
     * @return distance
     */
    public double getDistance() {
        if (layerController != null) {
            return layerController.getDistance();
        }
        return 0;
    }

    /**
     * get float_layer config
     *
     * @return LayerConfig
     */
    public LayerConfig getFloatLayerConfigInfo() {
        return floatLayerConfig;
    }

    /**
     * get layer speed
     *
     * @return speed
     */
    public double getSpeed() {
        if (layerController != null) {
            return layerController.getSpeed();
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus during the ending scene clears its remaining layers.
        if (currentScene == FLOATLAYER_ENDING_SCENE && !hasWindowFocus) {
            clearAndNotify();
        }
    }

    /**
     * 清理当前浮层
     */
    private void resetLayer() {
        // Destroys the controller and clears the current config but leaves currentFloatLayer set,
        // so getCurrentFloatLayer still returns the last layer.
        if (layerController != null) {
            layerController.destroy();
            layerController = null;
        }
        if (listener != null) {
            listener.onLayerReset(currentScene);
        }
        layerShowing = false;
        floatLayerConfig = null;
    }

    /**
     * lottie animation pause
     */
    private void pauseMediaView() {
        if (currentView instanceof LottieView) {
            ((LottieView) currentView).pauseAnimation();
        }
    }

    /**
     * 停止定时器
     */
    private void stopScheduler() {
        if (scheduler != null) {
            // shutdownNow cancels further ticks; a post already queued on the main handler can
            // still run once.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * 绑定广告数据
     */
    public void bindAdModel(AdItem2 adModel, AdViewClickListener layerPresenter, AdWidgetClickListener adListener, FloatLayerCallback listener) {
        this.adModel = adModel;
        LinkedHashMap<Integer, LinkedList<LayerConfig>> layerConfigs = adModel.getFloatLayerConfigs();
        // A null or empty map leaves any earlier configs in place.
        if (layerConfigs != null && layerConfigs.size() > 0) {
            this.layerConfigs = layerConfigs;
        }
        this.layerPresenter = layerPresenter;
        this.adListener = adListener;
        this.listener = listener;
    }

    public void release() {
        resetLayer();
        stopScheduler();
    }

    /**
     * clear and notify
     */
    public void clearAndNotify() {
        // Clears stopped so polling can resume; the queue is emptied and reported only while a
        // layer is showing.
        stopped = false;
        if (layerConfigs != null) {
            LinkedList<LayerConfig> layerList = layerConfigs.get(currentScene);
            if (layerList != null && layerList.size() > 0 && layerShowing) {
                // Emptying the queue before release leaves later polls of this scene nothing to
                // show.
                layerList.clear();
                String type = StringDecoder2.decode(new byte[]{}, 4);
                notifyListener(type, floatLayerConfig != null ? floatLayerConfig.getToken() : "");
                release();
            }
        }
    }

    /**
     * stop show float layer
     */
    public void stopFloatLayer() {
        // The stop is reported even when no layer is showing, with an empty token in that case.
        showCount = 0;
        stopped = true;
        if (layerShowing && pendingVisible) {
            if (currentView != null) {
                currentView.setVisibility(View.VISIBLE);
                pendingVisible = false;
            }
        }
        String type = StringDecoder.decode(new byte[]{91}, 106);
        notifyListener(type, floatLayerConfig != null ? floatLayerConfig.getToken() : "");
        release();
    }

    /**
     * report a layer event
     */
    private void notifyListener(String type, String token) {
        if (listener != null) {
            listener.onLayerReport(type, token);
        }
    }

    public void startFloatLayer(final AdRenderer adRenderer) {
        if (layerConfigs != null) {
            LinkedList<LayerConfig> layerList = layerConfigs.get(FLOATLAYER_ENDING_SCENE);
            // Clears any ending-scene layer already showing before restarting the counts at zero.
            if (layerList != null && layerList.size() > 0) {
                clearAndNotify();
                elapsedTicks = 0;
                showCount = 0;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                stopScheduler();
                // One background thread ticks every second with no initial delay, and each tick
                // posts to the main looper because obtainFloatView creates and changes views.
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // The counter is incremented after being passed, so successive
                                // ticks pass 0, 1, 2 and so on.
                                View root = obtainFloatView(elapsedTicks++, FLOATLAYER_ENDING_SCENE, null);
                                if (root != null && adRenderer != null) {
                                    View renderView = adRenderer.getView();
                                    // The layer is attached, and onLayerAdded called, only when
                                    // the renderer's view is a ViewGroup.
                                    if (renderView instanceof ViewGroup) {
                                        ((ViewGroup) renderView).addView(root);
                                        adRenderer.onLayerAdded();
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    public static int getFloatlayerEndingScene() {
        return FLOATLAYER_ENDING_SCENE;
    }
}
