/*
 * A singleton entry point for image loading. load() reports error 40219 through ThreadManager for
 * an empty url, and otherwise runs a LoadRunnable on TaskExecutor. It owns a static map from url
 * to ImageLoadTask that is used to merge requests for the same url. It also owns a HandlerThread
 * whose Handler runs the follow-up work that LoadRunnable posts, one item at a time.
 */
package com.vivo.mobilead.util.image.loader;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadManager;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片下载
 */
public class ImageLoader {
    private static volatile ImageLoader instance;
    /**
     * Keyed by url. LoadRunnable puts a task here before submitting it, so later requests for that
     * url can find it.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();
    private HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 157));
    private Handler handler;

    private ImageLoader() {
        // start() must come before getLooper(), which waits until the thread's looper exists.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(String url) {
        // With a null callback the image is only loaded into the cache, and an empty url then
        // reports nothing.
        load(url, null);
    }

    public void load(final String url, final ImageCallback callback) {
        // 如果地址为空，直接执行报错信息
        if (TextUtils.isEmpty(url)) {
            ThreadManager.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 228), 40219));
                    }
                }
            });
            return;
        }
        TaskExecutor.execute(new LoadRunnable(this, url, callback));
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }
}
