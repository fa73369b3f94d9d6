/*
 * Handles one load request off the caller's thread. It first looks the url up in PageCache: a
 * bitmap for ordinary urls, or a file or bytes for gif urls depending on API level. On a hit it
 * answers through CachedResultCallback. On a miss it either posts a ReuseCallback when a task for
 * the url is already registered, or creates, registers and submits a new ImageLoadTask and waits
 * up to 10 seconds for its result. Follow-up work is posted to the loader's handler thread.
 */
package com.vivo.mobilead.util.image.loader;

import app.text.decode.StringDecoder2;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadManager;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadRunnable extends SafeRunnable {
    public final ImageLoader imageLoader;
    public final String url;
    public final ImageCallback callback;

    public LoadRunnable(ImageLoader imageLoader, String url, ImageCallback callback) {
        super();
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        ImageLoadTask task;

        File gif = null;
        byte[] gifBytes = null;
        Bitmap bitmap = null;
        // 判断是不是gif图
        boolean gifCheck = url.endsWith(StringDecoder2.decode(new byte[]{}, 246));
        boolean gifSdk28on = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        if (!gifCheck) {
            bitmap = PageCache.getInstance().getBitmap(url);// 获取bitmap
        } else if (gifSdk28on) {
            gif = PageCache.getInstance().getCacheFile(url);// android9以上
        } else {
            gifBytes = PageCache.getInstance().readBytes(url);// android9以下
        }

        if (bitmap == null && gifBytes == null && gif == null) {
            // 如果图片加载的Task列表存在，同样的url正在下载，重用之前的Task
            if (ImageLoader.getTasks().get(url) != null && callback != null) {
                ImageLoader.getHandler(imageLoader).post(new ReuseCallback(this));
            } else {
                // 同样的url第一次下载，创建新的下载Task
                task = new ImageLoadTask.Builder(url)
                        .setCallback(callback)
                        .build();
                ImageLoader.getTasks().put(url, task);
                Future<AdResult> future = TaskExecutor.submit(task);
                try {
                    // 10 * 1000 ms is 10 seconds. On a timeout, get throws and the catch below
                    // reports error 402110; the submitted task is not cancelled.
                    AdResult result = future.get(10 * 1000, TimeUnit.MILLISECONDS);
                    if (result.error == null) {
                        // The suffix test is repeated here so gif urls go to notifyFile, which
                        // receives whichever of bytes or file call() filled.
                        if (!url.endsWith(StringDecoder2.decode(new byte[]{}, 177))) {
                            task.notifyBitmap(result.bitmap);
                        } else {
                            task.notifyFile(result.bytes, result.file);
                        }
                    } else {
                        task.notifyError(result.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 54), 402110));
                    }
                } finally {
                    // 执行完成后，交给处理线程收尾
                    ImageLoader.getHandler(imageLoader).post(new FinishCallback(this));
                }
            }
        } else {
            // 在缓存中找到图片，就按原路返回就可以
            ThreadManager.getInstance().execute(new CachedResultCallback(this, gifBytes, gif, bitmap));
        }
    }
}
