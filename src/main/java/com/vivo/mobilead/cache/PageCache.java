/*
 * Keeps downloaded content on disk for a single shared instance. It uses three DiskLruCache stores
 * under the app's cache directory, plus a directory of saved files that an in-memory LruCache maps
 * from hashed key to absolute path. Store lookups and writes first turn the caller's string, such
 * as a URL, into an entry name with md5Key, so the same string reaches the same entry. initCaches
 * must run before the other methods because it assigns all four stores; methods that check
 * primaryCache return null, -1, 1 or false while it is unset. Writes go through writeEntry, while
 * most readers open value 0 of a primary-store snapshot, copy or decode it, and close the stream
 * and snapshot in finally.
 */
package com.vivo.mobilead.cache;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.FetchTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Instances are made only through Holder, since the constructor is private, so every caller of
 * getInstance shares the same store fields.
 */
public class PageCache {

    /**
     * Tag for every log line in this class; getTag exposes it to other classes.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 251);


    /**
     * Lazy-holder singleton: INSTANCE is built when Holder is first initialized, and JVM class
     * initialization makes that creation happen once even under concurrent first calls.
     */
    public static class Holder {
        private static final PageCache INSTANCE = new PageCache();

        public static PageCache getInstance() {
            return INSTANCE;
        }
    }

    public static PageCache getInstance() {
        return Holder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Delegates to writeEntry with the tertiary store; the key is hashed there, so pass the raw
     * string.
     */
    public boolean putTertiary(String key, InputStream stream) {
        return writeEntry(tertiaryCache, key, stream);
    }

    /**
     * Returns "" for null or empty input. Otherwise it digests the platform-default-charset bytes
     * of the string with the MessageDigest algorithm named by the decoded string, and hex-encodes
     * the digest through toHex.
     */
    public String md5Key(String keyString) {
        if (TextUtils.isEmpty(keyString)) {
            return "";
        }
        String key;
        try {
            MessageDigest mDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 176));
            mDigest.update(keyString.getBytes());
            key = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Fallback entry name is the decimal String.hashCode, which can be negative, e.g.
            // "-1234", and differs from the hex name a working digest would give.
            key = String.valueOf(keyString.hashCode());
        } catch (Exception e) {
            key = String.valueOf(keyString.hashCode());
        }
        return key;
    }
    /**
     * Set by createCache index 1; null until initCaches runs or if opening failed. It is the store
     * every bitmap, length and byte reader uses.
     */
    private DiskLruCache primaryCache;
    /**
     * Set by createCache index 2; read by containsSecondary, putSecondary and getSecondaryPath.
     */
    private DiskLruCache secondaryCache;
    /**
     * Writes a file into cacheDir named by the hashed key and records it in lruIndex. An existing
     * index entry short-circuits to true without rewriting, so a second call with the same key
     * keeps the first content. Any exception yields false.
     */
    public boolean saveFile(String key, InputStream stream) {
        try {
            key = md5Key(key);
            String path = lruIndex.get(key);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }
            path = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            // FileUtils2.unzip writes the stream under path; only a true result registers the
            // path, and that put can evict the oldest entry and delete its file.
            boolean saved = FileUtils2.unzip(path, stream);
            if (saved) {
                lruIndex.put(key, path);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Set by createCache index 3; read by containsTertiary, putTertiary and getTertiaryPath.
     */
    private DiskLruCache tertiaryCache;

    /**
     * Asks the primary store for the file behind value index 0 of the hashed key; returns null
     * when the lookup throws.
     */
    public File getCacheFile(String key) {
        File f = null;
        try {
            String k = md5Key(key);
            f = primaryCache.getFile(k, 0);
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 4) + e.getMessage());
        } finally {
            DiskLruCache.release(null);
        }
        return f;
    }

    /**
     * Resolves a saved file path. The in-memory index is checked first, and LruCache.get also
     * marks the entry as recently used. It then falls back to checking whether the file exists on
     * disk, which re-adds a file that was on disk but absent from the index. Returns "" when
     * neither holds.
     */
    public String getCachePath(String key) {
        key = md5Key(key);
        String path = lruIndex.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(path);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            lruIndex.put(key, absolutePath);
            return absolutePath;
        }
        return "";
    }

    /**
     * Masks each byte to 0..255 and pads to two hex digits, e.g. byte -1 gives "ff" and byte 10
     * gives "0a", so the output is always twice the input length; null gives "".
     */
    private String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            String hex = Integer.toHexString(buffer[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Each contains method forwards to hasEntry with its store, hashing the raw key there.
     */
    public boolean containsSecondary(String key) {
        return hasEntry(secondaryCache, key);
    }

    public boolean containsPrimary(String key) {
        return hasEntry(primaryCache, key);
    }

    public boolean containsTertiary(String key) {
        return hasEntry(tertiaryCache, key);
    }

    private PageCache() {
    }

    /**
     * Sets up the four stores in order. Stores 1 to 3 get one version and one value per entry,
     * which matches the value index 0 the readers use. Their size limits are 20971520 (20 × 1024 ×
     * 1024) for primary and 10485760 for the other two. Index 4 builds the file index, whose
     * LruCache counts each entry as 1, so it holds at most 50 paths.
     */
    public void initCaches(Context context) {
        createCache(1, context, StringDecoder.decode(new byte[]{}, 59), 1, 1, 20971520);
        createCache(2, context, StringDecoder2.decode(new byte[]{}, 248), 1, 1, 10485760);
        createCache(3, context, StringDecoder.decode(new byte[]{}, 129), 1, 1, 10485760);
        createCache(4, context, StringDecoder2.decode(new byte[]{}, 26), 1, 1, 50);
    }

    /**
     * Delegates to writeEntry with the primary store, which all readers in this class read from.
     */
    public boolean putPrimary(String key, InputStream stream) {
        return writeEntry(primaryCache, key, stream);
    }

    /**
     * Hashed key to absolute file path under cacheDir, capped at 50 entries; eviction deletes the
     * evicted file.
     */
    private LruCache<String, String> lruIndex;

    private File cacheDir;

    /**
     * @param index 1 : primaryCache  2 : secondaryCache  3: tertiaryCache  4: file index
     */
    private void createCache(int index, Context context, String cacheDirectory, int version, int valueCount, long maxSize) {
        // The directory name is appended straight to the cache path with no separator inserted
        // between them.
        cacheDirectory = context.getCacheDir().getAbsolutePath() + cacheDirectory;
        File dir = new File(cacheDirectory);
        // mkdir creates only the last level; the second exists check skips all setup when creation
        // failed, leaving the target field null.
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (dir.exists()) {
            try {
                if (index == 1) {
                    primaryCache = DiskLruCache.open(dir, version, valueCount, maxSize);
                } else if (index == 2) {
                    secondaryCache = DiskLruCache.open(dir, version, valueCount, maxSize);
                } else if (index == 3) {
                    tertiaryCache = DiskLruCache.open(dir, version, valueCount, maxSize);
                } else if (index == 4) {
                    cacheDir = dir;
                    // maxSize is narrowed to int as the LruCache entry count.
                    lruIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key,
                                                    String oldValue,
                                                    String newValue) {
                            // LruCache calls this on eviction, on removal and when a put replaces
                            // a value. Only eviction deletes the old file, so re-putting the same
                            // name, as the rebuild loop below can, leaves the file in place.
                            Logger.warn(TAG, key + StringDecoder2.decode(new byte[]{}, 249) + oldValue + StringDecoder2.decode(new byte[]{}, 190) +
                                    newValue);
                            // 移除文件
                            if (evicted) {
                                FileUtils2.deleteInBackground(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from files already in the directory, using the file name
                    // as key; saveFile names files by hashed key, so these match later lookups.
                    // With more than 50 files, the earliest-put entries are evicted and their
                    // files deleted.
                    File[] files = dir.listFiles();
                    for (File f :
                            files) {
                        lruIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 101) + e.getMessage());
            } catch (Exception e) {
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 88) + e.getMessage());
            }
        }
    }

    /**
     * Copies value 0 of the primary entry into a byte array and returns null on a miss or any
     * exception. The read buffer is sized to the recorded entry length and the loop stops when
     * read returns 0 or -1; a zero-length entry gives a zero-size buffer, the first read returns
     * 0, and the result is an empty array.
     */
    public byte[] readBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        ByteArrayOutputStream baos = null;
        InputStream ips = null;
        try {
            key = md5Key(key);
            snapshot = primaryCache.get(key);
            ips = snapshot.getInputStream(0);
            if (ips != null) {
                baos = new ByteArrayOutputStream();
                int len = (int) snapshot.getLength(0);
                byte[] dataBuf = new byte[len];
                ips.mark(len);
                while ((len = ips.read(dataBuf, 0, dataBuf.length)) > 0) {
                    baos.write(dataBuf, 0, len);
                }
                baos.flush();
                return baos.toByteArray();
            }
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 20) + e.getMessage());
        } finally {
            DiskLruCache.release(snapshot);
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 21) + e.getMessage());
                }
            }
            if (ips != null) {
                try {
                    ips.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * When the url is empty or the primary store is unset and a callback exists, the callback gets
     * null at once on the calling thread. Otherwise the url, size and callback go to a FetchTask
     * run by TaskExecutor.
     */
    public void loadAsyncOrFail(String url, int size, LoadCallback call) {
        if ((TextUtils.isEmpty(url) || primaryCache == null) && call != null) {
            call.onResult(url, null);
            return;
        }
        TaskExecutor.execute(new FetchTask(url, size, call));
    }

    /**
     * Reads only the image header of the primary entry, because inJustDecodeBounds allocates no
     * pixels, and returns {width, height}. BitmapFactory reports -1 for both when the data is not
     * a decodable image. Returns null for an empty key, an unset store, a miss or an exception.
     */
    public int[] getImageSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (primaryCache == null) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 90));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            str = md5Key(str);
            snapshot = primaryCache.get(str);
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 44) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 17) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 124) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns the stream's available() count for value 0 of the primary entry as its length, and
     * -1 for an empty key, an unset store, a miss, a null stream or an exception; closing happens
     * in finally on every path.
     */
    public int getCachedLength(String key) {
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return -1;
            }
            if (primaryCache == null) {
                return -1;
            }
            snapshot = primaryCache.get(md5Key(key));
            if (snapshot == null) {
                return -1;
            }
            inputStream = snapshot.getInputStream(0);
            if (inputStream == null) {
                return -1;
            }
            int length = inputStream.available();
            return length;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder2.decode(new byte[]{}, 2) + e.getMessage());
            return -1;
        } finally {
            try {
                IoUtils.closeQuietly(inputStream, snapshot);
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, 140) + e.getMessage());
            }
        }
    }

    public boolean putSecondary(String key, InputStream stream) {
        return writeEntry(secondaryCache, key, stream);
    }

    /**
     * put data
     */
    public boolean writeEntry(DiskLruCache cache, String key, InputStream stream) {
        if (cache == null) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 93));
            return false;
        }
        String k = md5Key(key);
        DiskLruCache.Editor editor = null;
        boolean result = false;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            editor = cache.edit(k);
            if (editor == null) {
                result = false;
            } else {
                // Both streams use 8 << 10 = 8192-byte buffers, so the byte-at-a-time loop below
                // reads and writes through memory rather than per-byte I/O.
                bos = new BufferedOutputStream(editor.newOutputStream(0), 8 << 10);
                bis = new BufferedInputStream(stream, 8 << 10);
                int len;
                while ((len = bis.read()) != -1) {
                    bos.write(len);
                }
                editor.commit();
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 25) + e.getMessage());
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception abortException) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 48) + e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 158) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            } catch (Exception e) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 210) + e.getMessage());
            }
        }
        return result;
    }


    /**
     * Returns the urls the primary store lacks, in input order and keeping duplicates; null or
     * empty input returns null rather than an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (String url :
                urls) {
            if (!containsPrimary(url)) {
                result.add(url);
            }
        }
        return result;
    }

    /**
     * Builds a path string from the cache directory, two decoded segments, the hashed url and a
     * decoded suffix, but only when the secondary store has the entry. The file itself is not
     * checked, and "" means absent or failed.
     */
    public String getSecondaryPath(Context context, String url) {
        if (containsSecondary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 108) + StringDecoder.decode(new byte[]{}, 9) + md5Key(url) + StringDecoder2.decode(new byte[]{}, 162);
            } catch (Exception e) {
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 181) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same scheme as getSecondaryPath for the tertiary store, with its own decoded segments; ""
     * when the entry is absent or building the path throws.
     */
    public String getTertiaryPath(Context context, String url) {
        if (containsTertiary(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 109) + StringDecoder2.decode(new byte[]{}, 42) + md5Key(url) + StringDecoder.decode(new byte[]{}, 36);
            } catch (Exception e) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 29) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Tests presence by taking a snapshot. The return value is computed before finally closes the
     * snapshot, so a true result holds no open handle. Empty keys, an unset store and exceptions
     * all give false.
     */
    public boolean hasEntry(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 2));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            key = md5Key(key);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            snapshot = cache.get(key);
            return snapshot != null;
        } catch (IOException e) {
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 236) + e.getMessage());
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 188) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 49) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Fully decodes value 0 of the primary entry; returns null for an empty key, an unset store, a
     * miss, undecodable data or an exception.
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 11));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            String k = md5Key(key);
            snapshot = primaryCache.get(k);
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 175) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 240) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 24) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Picks the largest whole downscale that keeps the image at least the target size on both
     * axes. For a 1080×1920 image with dw 300 and dh 400, floor(3.6)=3 and floor(4.8)=4, so it
     * returns min 3. A zero target makes that axis 1, and a 200×200 image gives 0, so it returns
     * 1. Every failure path also returns 1.
     */
    public int calculateSampleSize(String key, float dw, float dh) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        if (dw == 0 && dh == 0) {
            return 1;
        }
        if (primaryCache == null) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 1));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            String k = md5Key(key);
            snapshot = primaryCache.get(k);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                int wRatio = dw == 0 ? 1 : (int) Math.floor(options.outWidth / dw);
                int hRatio = dh == 0 ? 1 : (int) Math.floor(options.outHeight / dh);
                int ratio = Math.min(wRatio, hRatio);
                if (ratio > 1) {
                    return ratio;
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 87) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 123) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 205) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * Decodes the primary entry, subsampled when sampleSize is above 1, and is meant to take the
     * value from calculateSampleSize. BitmapFactory rounds inSampleSize down to a power of two, so
     * 3 decodes a 1080×1920 image at about 540×960. Returns null on any miss or failure.
     */
    public Bitmap getSampledBitmap(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (primaryCache == null) {
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 158));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            key = md5Key(key);
            snapshot = primaryCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    is = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } else {
                    is = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 15) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 51) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Same guard and dispatch as loadAsyncOrFail, but passes type where that method passes size;
     * the key goes to FetchTask unhashed.
     */
    public void loadAsync(String key, int type, LoadCallback call) {
        if ((TextUtils.isEmpty(key) || primaryCache == null) && call != null) {
            call.onResult(key, null);
            return;
        }
        TaskExecutor.execute(new FetchTask(key, type, call));
    }

}
