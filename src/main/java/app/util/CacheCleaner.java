/*
 * Empties the app's cache, external cache, files, databases and shared_prefs directories but keeps
 * the directories themselves. databases and shared_prefs are found beside the files directory,
 * under its parent.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's caches, files, databases and preferences.
 */
public final class CacheCleaner {

    public static void cleanAll(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(context.getFilesDir());
        if (dataDir != null) {
            deleteChildren(new File(dataDir, "databases"));
            deleteChildren(new File(dataDir, "shared_prefs"));
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a non-empty directory; failed deletes
            // are ignored.
            deleteChildren(child);
            child.delete();
        }
    }
}
