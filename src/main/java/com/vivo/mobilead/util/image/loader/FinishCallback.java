package com.vivo.mobilead.util.image.loader;

/**
 * On the loader's thread: forgets a finished download task so the next load of its url starts fresh.
 */
public class FinishCallback implements Runnable {
    private final LoadRunnable load;

    public FinishCallback(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void run() {
        ImageLoader.getTasks().remove(load.url);
    }
}
