/*
 * Reads a previously written image file for one key and hands the decoded bitmap to the handler
 * from HandlerUtils through PostBitmapRunnable. ImageCache.loadFromDisk runs it through
 * TaskExecutor, and the task reads the file path from that cache's filePaths, so the key must
 * already have been recorded there.
 */
package image.loader.cache;

import app.task.Task;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.util.HandlerUtils;
import app.util.LogUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DiskLoadTask extends Task {
    public final ImageCache cache;
    public final String key;
    public final ImageCache.ImageCallback callback;

    public DiskLoadTask(ImageCache cache, String key, ImageCache.ImageCallback callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // A recorded file that no longer exists skips decoding and goes to the error callback
        // below.
        if (new File(cache.filePaths.get(key)).exists()) {
            try {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 223) + cache.filePaths.get(key));
                Bitmap decodeFile = BitmapFactory.decodeFile(cache.filePaths.get(key));
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 191) + (decodeFile == null));
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 146) + decodeFile.getByteCount() + StringDecoder2.decode(new byte[]{}, 146) + ImageCache.formatFileSize((long) decodeFile.getByteCount()));
                if (decodeFile != null) {
                    // Success is delivered on the handler's thread, but both error paths call
                    // onError directly on whatever thread runs execute.
                    HandlerUtils.getHandler().post(new PostBitmapRunnable(this, decodeFile));
                    return;
                }
                return;
            } catch (Throwable e) {
                callback.onError(key, StringDecoder.decode(new byte[]{}, 138));
                e.printStackTrace();
                return;
            }
        }
        callback.onError(key, StringDecoder2.decode(new byte[]{}, 81));
    }
}
