package com.vivo.mobilead.util.image.loader;

/**
 * On the loader's thread: hands a load's callback to the task already downloading the same url,
 * or loads again when that task has finished meanwhile.
 */
public class ReuseCallback implements Runnable {
    private final LoadRunnable load;

    public ReuseCallback(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoadTask task = (ImageLoadTask) ImageLoader.getTasks().get(load.url);
        if (task != null) {
            task.addCallback(load.callback);
        } else {
            load.imageLoader.load(load.url, load.callback);
        }
    }
}
