/*
 * Carries a decoded bitmap from DiskLoadTask to the handler thread and passes it with the task's
 * key to the task's callback; an exception from the callback is printed, not propagated.
 */
package image.loader.cache;

import android.graphics.Bitmap;

public class PostBitmapRunnable implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public PostBitmapRunnable(DiskLoadTask diskLoadTask, Bitmap bitmap) {
        this.task = diskLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            DiskLoadTask diskLoadTask = this.task;
            diskLoadTask.callback.onLoaded(diskLoadTask.key, this.bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
