/*
 * Starts each request as an HttpLoadTask on a worker thread and returns at once. load and the
 * four-argument loadData both use method 0.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs HTTP requests (HttpLoadTask) on a worker thread. Method 0 posts the params, 1 only fetches. */
public class DataLoader {

    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // load accepts any Map and copies it into a new HashMap, so the caller's later changes
        // don't reach the task, and a null map stays null. The loadData overloads instead pass the
        // caller's own HashMap on.
        loadData(url, 0, params == null ? null : new HashMap<>(params), callback, parser);
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        loadData(url, 0, params, callback, parser);
    }

    public static void loadData(String url, int method, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpLoadTask(params, method, url, callback, parser));
    }
}
