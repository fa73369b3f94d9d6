/*
 * A Callable that makes sure one image url is in PageCache, downloading it when absent, and then
 * reads it back as a bitmap, a cache file or raw bytes in an AdResult. LoadRunnable builds one
 * task per url, submits call() to an executor, waits for the result and then calls one of
 * notifyBitmap, notifyFile or notifyError. Other requests for the same url can attach through
 * addCallback while the task runs. Each notify method posts every callback to ThreadManager and
 * then empties the list, so a second notify reaches no one.
 */
package com.vivo.mobilead.util.image.loader;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.net.HttpTaskExecutor;
import com.vivo.mobilead.net.ImageRequest;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ThreadManager;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * 下载图片Task
 */

public class ImageLoadTask implements Callable<AdResult> {
    public Builder request;
    public List<ImageCallback> callbacks;

    public ImageLoadTask(Builder builder) {
        this.request = builder;
        // Vector synchronizes each add and clear call on the shared callback list.
        callbacks = new Vector<>();
        // A builder without a callback leaves the list empty, and the notify methods then post
        // nothing.
        if (getCallback(builder) != null) {
            callbacks.add(getCallback(builder));
        }
    }

    @Override
    public AdResult call() {
        String url = getUrl(request);
        // 判断是不是加载的gif图片
        boolean isGif = (!TextUtils.isEmpty(url) && url.endsWith(
                StringDecoder2.decode(new byte[]{}, 222)));
        // The gif test relies only on the url suffix and decides which PageCache reader runs
        // below. When the url is already cached, no network request is made.
        boolean isContain = PageCache.getInstance().containsPrimary(url);

        if (!isContain) {
            // 缓存中没有图片，就要去网络请求了
            ImageRequest ir = new ImageRequest(url, null);
            HttpTaskExecutor httpRequest = new HttpTaskExecutor(ir);
            try {
                // Only a Response2 with success false becomes error 40214. Any other response
                // object falls through to reading the cache.
                Object resp = httpRequest.execute(1);
                if (resp instanceof ImageRequest.Response2) {
                    if (!((ImageRequest.Response2) resp).success) {
                        AdResult result = new AdResult();
                        result.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 80), 40214);
                        return result;
                    }
                }
            } catch (HttpException e) {
                String format = StringDecoder.decode(new byte[]{}, 115) + e.getMessage();
                Logger.log(StringDecoder.decode(new byte[]{}, 176), format);

                // An HttpException also maps to code 40214, after its message is logged.
                AdResult result = new AdResult();
                result.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 24), 40214);
                return result;
            }
        }

        AdResult result = new AdResult();
        // Exactly one field is filled. Non-gif urls get a bitmap, gif urls on API 28 (Android 9)
        // and above get the cache file, and gif urls on older releases get the raw bytes.
        boolean isSdk28on = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        if (!isGif) {
            result.bitmap = PageCache.getInstance().getBitmap(url);
        } else if (isSdk28on) {
            result.file = PageCache.getInstance().getCacheFile(url);// android9以上
        } else {
            result.bytes = PageCache.getInstance().readBytes(url);// 兼容android9以下
        }
        return result;
    }

    /**
     * 外部请求相同Url添加callback
     */
    public void addCallback(ImageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 通知结果bitmap
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            // Each callback is posted as its own SafeRunnable to ThreadManager, so callbacks run
            // off the loading thread. The url is read from request when the runnable runs.
            for (final ImageCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onBitmap(getUrl(request), bitmap);
                    }
                });
            }
            // The list is cleared after posting, so a callback attached later through addCallback
            // gets nothing from this task.
            callbacks.clear();
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 255), e.getMessage());
        }
    }

    /**
     * 通知gif图片
     */
    public void notifyFile(final byte[] bytes, final File file) {
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFile(getUrl(request), bytes, file);
                    }
                });
            }
            callbacks.clear();
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 73), e.getMessage());
        }
    }

    /**
     * 通知错误
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onError(error);
                }
            });
        }
        // The list is cleared here as well, so once an error is reported no later notify reaches
        // these callbacks.
        callbacks.clear();
    }

    private void execute(SafeRunnable runnable) {
        ThreadManager.getInstance().execute(runnable);
    }

    /**
     * 图片下载请求类
     */
    public static class Builder {
        // 图片地址
        @NonNull
        private String url;
        /**
         * The Builder carries one url and at most one callback. build() passes the builder itself
         * to the task, which reads both through the static getUrl and getCallback.
         */
        private ImageCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }
    }

    /**
     * These static accessors read the Builder's private fields for the task and LoadRunnable.
     */
    public static String getUrl(Builder builder) {
        return builder.url;
    }

    public static ImageCallback getCallback(Builder builder) {
        return builder.callback;
    }
}
