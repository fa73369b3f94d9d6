/*
 * Loads vivo native ads for each AdRequest and attaches the loaded ads to host layouts. loadAD may
 * hold back the first load until three seconds after SDK init, then loadNativeAD starts a
 * VivoNativeAd whose NativeAdLoadListener fills mNativeBeans. registerView wraps the host view in
 * a VivoNativeAdContainer, records it in mNativeViews and registers it with the response. For
 * video placements it also keeps one NativeVideoView in tVideoView. The pause, resume, close and
 * destroy methods act on that one tracked video, and resume also runs when the activity captured
 * at registration resumes. All maps are keyed by request id.
 */
package app.ad.nativeexpress;

import ad.overlay.helper.AdInitializer;
import ad.adapter.base.AdRequest;
import view.NativeAdView;
import app.init.SdkManager;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.ui.toast.ViewUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zf.wkcsf.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * Loaded ad views by request id: the load listener fills this map, and the close callback and
     * clearTimeOutAd empty it.
     */
    SparseArray<NativeAdView> mNativeBeans = new SparseArray<>();
    /**
     * Container views by request id, written in registerView.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Chooses in onResume whether the video is paused before being started; it is set by a layout
     * check in registerView and cleared by closeMsg and onDestroy.
     */
    public boolean isQQVideo;
    /**
     * Requests that were registered with a video view, by request id.
     */
    private SparseArray<AdRequest> msgParams = new SparseArray<>();
    /**
     * Only the most recently registered video view is kept; a later video registration replaces
     * it.
     */
    private NativeVideoView tVideoView;
    /**
     * Captured in registerView and compared by the lifecycle callback so that only that activity's
     * resume restarts the video.
     */
    private Activity currentActivity;
    /**
     * Lets only the first loadAD call be delayed.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    public NativeAdManager() {
        // The callback is registered on the application once per manager instance, and only the
        // resume event does anything.
        SdkManager.getShared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Before any registerView, currentActivity is null and resumes are ignored.
                if (null != currentActivity) {
                    if (currentActivity == activity) {
                        onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity,
                                                    @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    final void registerView(ViewGroup v, List<View> views,
                            final AdRequest request, ViewGroup.LayoutParams params,
                            final NativeAdView bean) {
        NativeResponse nativeResponse = (NativeResponse) bean.getShared();
        // A missing response fails the show before any view is moved.
        if (null == nativeResponse) {
            request.onShowFailed(StringDecoder.decode(new byte[]{}, 25),
                    StringDecoder2.decode(new byte[]{}, 154), "", "");
            return;
        }
        currentActivity = ad.adapter.base.AdManager.getManager().getCurrentActivity();
        final VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.getShared().getApplication());
        // Stored before wiring so that clearTimeOutAd and the close callback can remove the
        // container later.
        mNativeViews.put(request.getRequestId(), container);
        ViewGroup group = (ViewGroup) v.getParent();
        if (null != group) {
            if (null == params) {
                // With no params given, v's own layout params are reused so the container takes
                // v's place and size.
                params = v.getLayoutParams();
            }
            group.removeView(v);
            group.addView(container, params);
            // When v has a parent, v itself moves inside the container, wrapped to its content.
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            List<View> viewList = new ArrayList<>();
            List<ViewGroup.LayoutParams> listParams = new ArrayList<>();
            // Children are collected first and moved in a second loop, because removing while
            // indexing shifts positions: with children A, B, C, removing A at index 0 moves B to
            // index 0.
            for (int i = 0; i < v.getChildCount(); i++) {
                viewList.add(v.getChildAt(i));
                listParams.add(v.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < viewList.size(); i++) {
                try {
                    View view = viewList.get(i);
                    v.removeView(view);
                    container.addView(view, listParams.get(i));
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 158),
                            StringDecoder2.decode(new byte[]{}, 88)
                                    + e.getMessage());
                }
            }
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            containerParams.gravity = Gravity.CENTER;
            v.addView(container, containerParams);
        }
        //注册视频播放渲染完成的监听
        if (TextUtils.equals(bean.getPlacementId(), StringDecoder.decode(new byte[]{}, 154))) {
            final NativeVideoView videoView = (NativeVideoView) bean.getView();
            if (null != videoView) {
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the check runs once
                        // after the first layout.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // isQQVideo changes only when the container has children and holds the
                        // view with this id; otherwise it keeps its earlier value.
                        View mCloseVideoView = container.findViewById(R.id.wrm);
                        if (container.getChildCount() > 0 && mCloseVideoView != null) {
                            // The first child must be a ViewGroup for this cast; its class name is
                            // matched against a decoded fragment.
                            if (((ViewGroup) container.getChildAt(0)).getClass().getName().contains(
                                    StringDecoder2.decode(new byte[]{}, 184))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                // Only requests with a video view are recorded in msgParams.
                msgParams.put(request.getRequestId(), request);
                nativeResponse.registerView(container, container, videoView);
            } else {
                // The placement id marks video, but no video view was found, so the container is
                // registered alone.
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    /**
     * Clears a timed-out request from all three maps and also detaches its container from the
     * parent view.
     */
    public void clearTimeOutAd(AdRequest request) {
        int key = request.getRequestId();
        mNativeBeans.remove(key);
        msgParams.remove(key);
        ViewUtils.removeFromParent(mNativeViews.get(key));
        mNativeViews.remove(request.getRequestId());
    }

    public void closeMsg(AdRequest request) {
        // The tracked video is paused, released and then forgotten, so later onPause and onResume
        // calls do nothing. This happens whichever request is closing.
        if (null != tVideoView) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 89),
                    StringDecoder2.decode(new byte[]{}, 21));
        }
        isQQVideo = false;
    }

    public void loadAD(final AdRequest request) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 234),
                StringDecoder.decode(new byte[]{}, 205) + request.getRequestId()
                        + StringDecoder2.decode(new byte[]{}, 17) + request.getAdType());
        // isFirstTime is cleared before the time check, so every later call loads at once.
        if (isFirstTime) {
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder.decode(new byte[]{}, 207));
            isFirstTime = false;
            // If init was 1200 ms ago, intervalTime is 1200 and the load runs 1800 ms later. A
            // value of zero or less, or of 3000 or more, loads at once.
            long intervalTime = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            // 初始化后不足3秒时，延迟到满3秒再加载
            if (intervalTime < 1000 * 3 && intervalTime > 0) {
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 159),
                                StringDecoder2.decode(new byte[]{}, 179));
                        loadNativeAD(request);
                    }
                }, 1000 * 3 - intervalTime);
                return;
            }
        }
        loadNativeAD(request);
    }

    public void loadNativeAD(final AdRequest request) {
        // A request whose decoded parameter equals this decoded value is skipped with no callback,
        // so the request hears neither success nor failure.
        if (TextUtils.equals(request.getParam(StringDecoder.decode(new byte[]{}, 36)),
                StringDecoder2.decode(new byte[]{}, 110))) {
            return;
        }
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 154) + request.getRequestId()
                        + StringDecoder.decode(new byte[]{}, 154) + request.getAdType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(request.getPositionId());
        // Each load gets a fresh listener bound to this request; the activity passed to the SDK
        // comes from SdkManager.
        VivoNativeAd nativeAd = new VivoNativeAd(SdkManager.getShared().getActivity(), builder.build(), new NativeAdLoadListener(this, request));
        nativeAd.loadAd();
    }

    public void onDestroy() {
        if (null != tVideoView) {
            // Releases without pausing and leaves tVideoView set, unlike closeMsg, which also
            // clears it.
            tVideoView.release();
            isQQVideo = false;
        }
    }

    //播放后台切换时暂停播放，在切回前台时继续播放
    public void onPause() {
        if (tVideoView != null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 232),
                    StringDecoder2.decode(new byte[]{}, 207));
            // Nothing happens when no video is tracked.
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 60),
                    StringDecoder2.decode(new byte[]{}, 168) + isQQVideo);
            try {
                // When the flag is false, the video is paused just before start; when it is true,
                // start is called directly.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable t) {
                // Any failure from the video view is printed and otherwise ignored.
                t.printStackTrace();
            }
        }
    }
}
