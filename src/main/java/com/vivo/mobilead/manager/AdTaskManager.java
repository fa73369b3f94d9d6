package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.Logger;

/**
 * The SDK's pending work once the network is back. The ad loader that queues requests while
 * offline is not part of this project, so there is nothing queued to resume here.
 */
public class AdTaskManager {
    private static final AdTaskManager INSTANCE = new AdTaskManager();

    public static AdTaskManager getInstance() {
        return INSTANCE;
    }

    /** The template with each occurrence of the parameter's name replaced by its value. */
    public static String replaceParameter(String template, String key, String value) {
        return template == null ? null : template.replace(key, value);
    }

    /** Logs a request's failure with the three request values it names. */
    public void reportException(Throwable t, boolean upload, String first, String second, String third) {
        Logger.e("AdTaskManager", "request failed: " + first + " " + second + " " + third, t);
    }

    public void resumeTasks() {
        Logger.info("AdTaskManager", "network back: resume tasks");
    }

    public void refreshCache() {
        Logger.info("AdTaskManager", "network back: refresh cache");
    }
}
