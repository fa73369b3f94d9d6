/*
 * Loads images by url into Bitmaps, with one instance shared through getShared. fetchImage serves
 * a key whose recorded file still decodes via DiskLoadTask. Otherwise it starts one OkHttp request
 * per url and parks later callers for that url in callbacks. The response is decoded at a sample
 * size from calculateSampleSize and written to a private app directory, raw if small and
 * recompressed otherwise. deliverBitmap or notifyErrorOnMain then post to the handler, serve each
 * waiting callback, and drop the url's entry.
 */
package image.loader.cache;

import app.base.SingletonBase;
import app.task.TaskExecutor;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.HandlerUtils;
import app.util.HexUtil;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCache extends SingletonBase {

    /**
     * Maps the original, unrewritten url to the absolute path of its file, for at most 500 keys;
     * an evicted key's file stays on disk. While this map is empty, clearDirectory may wipe the
     * cache directory.
     */
    public LruCache<String, String> filePaths;
    /**
     * Requests in flight by url, each with the set of callbacks waiting for it. A present key
     * makes fetchImage skip a new request, and it is required before deliverBitmap or
     * notifyErrorOnMain post anything.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> callbacks;
    public OkHttpClient httpClient;

    /**
     * Returns an unrounded downsampling factor. With defaultSize as a pixel budget, the budget
     * factor is ceil(sqrt(pixels / budget)); a set dstSize adds the smaller of
     * floor(width/dstSize) and floor(height/dstSize), and the larger of the two wins. With dstSize
     * -1 only the budget factor counts, and with both -1 the result is 1. Example: 2000x1500 with
     * budget 262144 gives ceil(sqrt(11.44)) = 4.
     */
    public static int computeRawSampleSize(BitmapFactory.Options options, int dstSize, int defaultSize) {
        double scaleX = options.outWidth;
        double scaleY = options.outHeight;
        int maxPrimary = 1;
        if (defaultSize != -1) {
            maxPrimary = (int) Math.ceil(Math.sqrt((scaleX * scaleY) / defaultSize));
        }
        int maxSecondary = dstSize == -1 ? 128 : (int) Math.min(Math.floor(scaleX / dstSize), Math.floor(scaleY / dstSize));
        if (maxSecondary < maxPrimary) {
            return maxPrimary;
        } else if (defaultSize == -1 && dstSize == -1) {
            return 1;
        } else {
            return dstSize == -1 ? maxPrimary : maxSecondary;
        }
    }

    /**
     * Rounds the raw factor up to the next power of two when it is 8 or less (3 becomes 4, 5
     * becomes 8), otherwise up to a multiple of 8 (10 becomes 16). A raw value of 1 or less gives
     * 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int dstSize, int defaultSize) {
        int raw = computeRawSampleSize(options, dstSize, defaultSize);
        if (raw <= 8) {
            int initial = 1;
            while (initial < raw) {
                initial <<= 1;
            }
            return initial;
        } else {
            return ((raw + 7) / 8) * 8;
        }
    }

    /**
     * Decodes at full size; the SoftReference is read back at once, so the result is held strongly
     * and is null if the data does not decode.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        SoftReference softReference = new SoftReference(BitmapFactory.decodeStream(byteArrayInputStream, null, options));
        Bitmap bitmap = (Bitmap) softReference.get();
        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Names the file by HexUtil.digestToHex(key), overwriting any file of that name. The path goes
     * into filePaths only after the write completes, so on IOException the key stays unmapped and
     * only a log line is written.
     */
    public final void writeToDisk(Context context, String key, byte[] imgData) {
        File cacheDir = context.getDir(StringDecoder2.decode(new byte[]{}, 188), Context.MODE_PRIVATE);
        // Creates the directory if needed; while nothing is mapped, as on a new instance, it also
        // deletes files left from earlier runs.
        clearDirectory(cacheDir);
        try {
            String filename = HexUtil.digestToHex(key);
            File cacheFile = new File(cacheDir.getAbsolutePath(), filename);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 215) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(imgData);
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 218) + formatFileSize(cacheFile.length()));
            fos.flush();
            fos.close();
            filePaths.put(key, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 59) + e.getMessage());
        }
    }

    public final void clearDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        } else if (filePaths.size() == 0) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    @Deprecated
    public ImageCache() {
        this.httpClient = new OkHttpClient();
        this.filePaths = new LruCache<>(500);
        this.callbacks = new ConcurrentHashMap<>();
        new LruCache<String, String>(500);
    }

    public static ImageCache getShared() {
        return (ImageCache) SingletonBase.getInstance(ImageCache.class);
    }

    public void loadImage(Context context, String url, ImageCallback callback) {
        startLoad(context, url, 2, callback);
    }

    public void startLoad(Context context, String url, int i, ImageCallback callback) {
        fetchImage(context, url, callback);
    }

    /**
     * Three paths. A decodable cached file goes to loadFromDisk without touching callbacks. A url
     * already in flight only joins that request's callback set. Otherwise the callback set is
     * registered before the request is enqueued, so the OkHttp callbacks find it.
     */
    public void fetchImage(final Context context, final String url, ImageCallback callback) {
        if (isCached(url)) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 151) + url);
            loadFromDisk(url, callback);
        } else if (!callbacks.containsKey(url)) {
            String requestUrl;
            try {
                // The url is split after the last occurrence of a separator; the tail is encoded
                // only when isUrl matches it, and the head is prepended again. The request url can
                // therefore differ from the key used in both maps.
                int firstIndex = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 49));
                if (firstIndex >= 0) {
                    requestUrl = url.substring(firstIndex + 1);
                    if (isUrl(requestUrl)) {
                        requestUrl = URLEncoder.encode(requestUrl, StringDecoder2.decode(new byte[]{}, 17));
                    }
                    requestUrl = url.substring(0, firstIndex + 1) + requestUrl;
                } else {
                    requestUrl = url;
                }
                Request request = new Request.Builder().get().url(requestUrl).build();
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 117) + url);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 112) + requestUrl);
                CopyOnWriteArraySet<ImageCallback> callbackSet = new CopyOnWriteArraySet<>();
                callbackSet.add(callback);
                callbacks.put(url, callbackSet);
                // Both methods run on OkHttp's thread, and every outcome ends in deliverBitmap or
                // notifyErrorOnMain, which move the work to the handler.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyErrorOnMain(url, StringDecoder.decode(new byte[]{}, 92) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        int scaleNum = 0;
                        try {
                            byte[] body = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only pass fills outWidth and outHeight without allocating
                            // pixels, so the sample size is known before the real decode.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(body);
                            BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                            byteArrayInputStream.close();
                            // Counts 81920-byte blocks minus one, so the value is negative only
                            // for bodies under 81920 bytes; e.g. 60000 bytes gives 0 - 1 = -1.
                            scaleNum = (body.length / 81920) - 1;
                            // Uses a 262144-pixel budget: 512x512 gives 1, 2000x1500 gives 4.
                            int someFlag = calculateSampleSize(options, -1, 262144);
                            options.inSampleSize = someFlag;
                            if (someFlag > 1) {
                                // Estimates bytes per sampled block; e.g. 400000 bytes at size 2
                                // gives 100000 / 81920 - 1 = 0. The value only feeds the log,
                                // because the raw branch also needs someFlag < 2.
                                scaleNum = (body.length / (someFlag * someFlag)) / 81920;
                                --scaleNum;
                            }
                            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 191) + formatFileSize((long) body.length));
                            if (scaleNum > 1) {
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 25) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // A small image that needs no downsampling, such as 512x512 in 60000
                            // bytes, is stored byte for byte and decoded at full size. Everything
                            // else takes the sampled decode and recompression below.
                            if (someFlag < 2 && scaleNum < 0) {
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 215));
                                writeToDisk(context, url, body);
                                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 118) + filePaths.get(url));
                                File file = new File(filePaths.get(url));
                                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 29), file.exists() + StringDecoder.decode(new byte[]{}, 219) + filePaths.get(url) + StringDecoder2.decode(new byte[]{}, 95) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(filePaths.get(url)) == null) {
                                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 12));
                                    decodeBytes(body);
                                }
                                ByteArrayInputStream bodyStream = new ByteArrayInputStream(body);
                                Bitmap bitmap = BitmapFactory.decodeStream(bodyStream);
                                bodyStream.close();
                                if (bitmap != null) {
                                    deliverBitmap(url, bitmap);
                                    return;
                                }
                                // This fallback runs when BitmapFactory cannot decode the body.
                                // Glide loads the original url again, and get() blocks this OkHttp
                                // thread until it finishes; a failure leaves bitmap null and leads
                                // to the error callback.
                                Future submit = Glide.with(context).asBitmap().load(url).submit();
                                bitmap = null;
                                try {
                                    bitmap = (Bitmap) submit.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                if (bitmap != null) {
                                    deliverBitmap(url, bitmap);
                                    return;
                                } else {
                                    notifyErrorOnMain(url, StringDecoder.decode(new byte[]{}, 21));
                                    return;
                                }
                            }
                            ByteArrayInputStream bodyStream = new ByteArrayInputStream(body);
                            // options still holds the inSampleSize chosen above, with bounds-only
                            // mode cleared, so this decode is downsampled.
                            Bitmap compressedBitmap = BitmapFactory.decodeStream(bodyStream, null, options);
                            bodyStream.close();
                            if (compressedBitmap != null) {
                                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 47));
                                // Only stores a compressed copy on disk; the decoded bitmap is delivered
                                ImageCache.this.compressBitmap(context, 90, url, compressedBitmap);
                                deliverBitmap(url, compressedBitmap);
                                return;
                            }
                            notifyErrorOnMain(url, StringDecoder.decode(new byte[]{}, 21));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            String errorMsg = StringDecoder2.decode(new byte[]{}, 8);
                            notifyErrorOnMain(url, errorMsg + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                notifyErrorOnMain(url, StringDecoder2.decode(new byte[]{}, 23) + e.getMessage());
            }
        } else {
            // A repeat request for an in-flight url adds its callback to the existing set, so the
            // handler that finishes the first request serves it.
            String pendingMessage = StringDecoder2.decode(new byte[]{}, 226) + url;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 147), pendingMessage);
            CopyOnWriteArraySet<ImageCallback> callbackSet = callbacks.get(url);
            if (callbackSet == null) {
                callbackSet = new CopyOnWriteArraySet<>();
            }
            callbackSet.add(callback);
        }
    }

    /**
     * A key counts as cached only if its recorded file fully decodes, so a deleted or unreadable
     * file sends fetchImage to the network.
     */
    public final boolean isCached(String key) {
        String filePath = filePaths.get(key);
        if (filePath == null) {
            return false;
        }
        return BitmapFactory.decodeFile(filePath) != null;
    }

    /**
     * Disk loads never use callbacks; DiskLoadTask reports to this one callback directly.
     */
    public final void loadFromDisk(String key, ImageCallback callback) {
        if (filePaths == null || filePaths.get(key) == null) {
            callback.onError(key, StringDecoder.decode(new byte[]{}, 84));
        } else {
            TaskExecutor.getInstance().executeCached(new DiskLoadTask(this, key, callback));
        }
    }

    public final void removeCallback(String key) {
        callbacks.remove(key);
    }

    /**
     * Does nothing unless key is registered. The posted runnable sends the same message to every
     * waiting callback, then clears the set and removes the key, so a later fetchImage for the url
     * starts a new request.
     */
    public final void notifyErrorOnMain(String key, String message) {
        if (callbacks.containsKey(key)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbackSet = callbacks.get(key);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        for (ImageCallback callback : callbackSet) {
                            callback.onError(key, message);
                        }
                        callbackSet.clear();
                    }
                    removeCallback(key);
                }
            });
        }
    }

    /**
     * Each waiting callback gets its own mutable RGB_565 copy, which it owns. Once all copies are
     * made the source is recycled, so bitmap must not be used after calling this. A failed copy
     * becomes onError for that callback only.
     */
    public final void deliverBitmap(String key, Bitmap bitmap) {
        if (callbacks.containsKey(key)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbackSet = callbacks.get(key);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        for (ImageCallback imageCallback : callbackSet) {
                            try {
                                Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (newBitmap != null) {
                                    imageCallback.onLoaded(key, newBitmap);
                                } else {
                                    imageCallback.onError(key, StringDecoder.decode(new byte[]{}, 11));
                                }
                            } catch (Exception e) {
                                imageCallback.onError(key, StringDecoder2.decode(new byte[]{}, 104));
                            }
                        }
                        callbackSet.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeCallback(key);
                }
            });
        }
    }

    /**
     * Chooses the unit by binary thresholds and formats the scaled value with a DecimalFormat
     * pattern plus a suffix. For example, 1536 falls in the second branch and is formatted from
     * 1536 / 1024 = 1.5. Zero returns a fixed string.
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 150));
        String fileSizeString;
        if (fileS == 0) {
            return StringDecoder2.decode(new byte[]{}, 115);
        }
        if (fileS < 1024) {
            fileSizeString = decimalFormat.format((double) fileS) + StringDecoder2.decode(new byte[]{}, 156);
        } else if (fileS < 1048576) {
            fileSizeString = decimalFormat.format(((double) fileS) / 1024.0d) + StringDecoder.decode(new byte[]{}, 24);
        } else if (fileS < 1073741824) {
            fileSizeString = decimalFormat.format(((double) fileS) / 1048576.0d) + StringDecoder2.decode(new byte[]{}, 237);
        } else {
            fileSizeString = decimalFormat.format(((double) fileS) / 1.073741824E9d) + StringDecoder2.decode(new byte[]{}, 206);
        }
        return fileSizeString;
    }

    /**
     * Uses find, so a match anywhere in the string counts.
     */
    public boolean isUrl(String httpUrl) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 10));
        return pattern.matcher(httpUrl).find();
    }

    /**
     * Re-encodes bitmap, trying to stay within 81920 bytes, and stores the result under key
     * through writeToDisk. It returns the bitmap that was encoded, which for a large image with
     * alpha is a new downsampled one.
     */
    public final Bitmap compressBitmap(Context context, int qua, String key, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 127));
                int currentQ = qua;
                // Runs once at quality 90, then lowers quality in steps of 5 while the data exceeds 80 KB
                for (; bos.toByteArray().length > 81920 && currentQ > 5 || currentQ == 90; currentQ -= 5) {
                    bos.reset();
                    // For example, if quality 90 yields 120 KB and 85 yields 75 KB, the loop stops
                    // after 85; the lowest quality tried is 10.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, currentQ, bos);
                }
            } else {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 211));
                // PNG is lossless, so qua does not shrink this output; only the downsampling below
                // does.
                bitmap.compress(Bitmap.CompressFormat.PNG, qua, bos);
                if (bos.toByteArray().length > 81920) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 242) + formatFileSize((long) bos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);
                    // Uses a 65536-pixel budget: 1000x1000 gives ceil(sqrt(15.26)) = 4, so it
                    // re-decodes at 250x250 in RGB_565, which drops alpha before the second PNG
                    // encode.
                    options.inSampleSize = calculateSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);
                    bitmap = newBitmap;
                    bos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.PNG, qua, bos);
                }
            }
            writeToDisk(context, key, bos.toByteArray());
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * On the network path each waiting callback receives one of these calls, through the handler.
     */
    public interface ImageCallback {
        void onLoaded(String url, Bitmap bitmap);

        void onError(String url, String description);
    }
}
