/*
 * Passes get, edit and flush to the library cache and wraps its snapshots and editors; a wrapped
 * snapshot also remembers the entry's base file, the key inside the cache directory, from which
 * each value's file is named by appending a dot and the index.
 */
package com.vivo.mobilead.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PageCache's disk cache: the served DiskLruCache (com.jakewharton:disklrucache),
 * plus the entry file lookup and the quiet snapshot release that PageCache calls.
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    /**
     * Private: instances come only from open.
     */
    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        // Null when the library has no readable entry for the key.
        return snapshot == null ? null : new Snapshot(snapshot, new File(cache.getDirectory(), key));
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // The library returns null while another edit of the key is in progress, and so does this.
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file holding value {@code index} of a readable entry, or null when there is none. */
    public File getFile(String key, int index) throws IOException {
        Snapshot snapshot = get(key);
        if (snapshot == null) {
            return null;
        }
        // The snapshot is closed before the file is built, since getFile needs only the path; the
        // file itself may change or vanish afterward.
        release(snapshot);
        return snapshot.getFile(index);
    }

    public static void release(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;
        private final File entry;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot, File entry) {
            this.snapshot = snapshot;
            this.entry = entry;
        }

        File getFile(int index) {
            // Key abc and index 1 give the file abc.1 in the cache directory.
            return new File(entry.getPath() + "." + index);
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        /** The value's length as its file holds it now (PageCache closes its stream after commit). */
        public long getLength(int index) {
            // Reads the file's size on disk, not the snapshot's stream; File.length() gives 0 when
            // the file does not exist.
            return getFile(index).length();
        }

        @Override
        public void close() {
            // Closing the library snapshot also closes the input streams it handed out.
            snapshot.close();
        }
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
