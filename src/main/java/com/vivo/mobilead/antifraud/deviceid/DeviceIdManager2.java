/*
 * Keeps a device identifier in several places and reads it back: app SharedPreferences entries and
 * text files under external storage. Each place is an IdSource. Reads go through a fair read-write
 * lock that waits at most 50 ms, and writes are ignored for an empty id. init must run first,
 * since until then every source field is null and the getters return the empty value. writeAll
 * writes only the single-key prefs source and the file source, while getAnyId reads the
 * single-key, package and constant sources in that order and returns the first non-empty value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.text.decode.StringDecoder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.DataCodec;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdManager2 {
    /**
     * Lazily created shared instance, guarded by the class lock in getInstance.
     */
    private static DeviceIdManager2 instance;

    /**
     * Returned in place of a value whenever a source is missing, failed or timed out, so callers
     * test with TextUtils.isEmpty rather than for null.
     */
    private static String emptyValue = "";

    private IdSource constSource;
    private IdSource listSource;
    private IdSource packageSource;
    private IdSource pathSource;
    private IdSource singleKeySource;
    private IdSource fileSource;

    private DeviceIdManager2() {

    }

    /**
     * The null check runs twice: once without the lock for speed, then again inside it, so two
     * threads racing on the first call still create only one instance.
     */
    public static DeviceIdManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }
        return instance;
    }

    private static String firstNonEmpty(List<IdSource> ss) {
        for (IdSource s : ss) {
            try {
                String v = s.getValue();
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            } catch (Throwable ex) {
            }
        }
        return emptyValue;
    }

    /**
     * Not synchronized, but getFileId and getAnyId take the instance lock; each source without a
     * value is reported as the empty value. The token is the first non-empty id in getAnyId's
     * order, so it may repeat the single-key, package or constant id already set above.
     */
    public final void fillDeviceInfo(DeviceInfoSink sink) {
        sink.setSingleKeyId(singleKeySource == null ? emptyValue : singleKeySource.getValue());
        sink.setFileId(getFileId());
        sink.setConstId(constSource == null ? emptyValue : constSource.getValue());
        sink.setListId(listSource == null ? emptyValue : listSource.getValue());
        sink.setPackageId(packageSource == null ? emptyValue : packageSource.getValue());
        sink.setPathId(pathSource == null ? emptyValue : pathSource.getValue());

        sink.setToken(getAnyId());
    }

    /**
     * Only two sources receive the id; the package, constant, list and path sources are read-only
     * from here. FileWriteSource encodes the id before storing it.
     */
    public final void writeAll(String id) {
        if (singleKeySource != null) {
            singleKeySource.writeValue(id);
        }

        if (fileSource != null) {
            fileSource.writeValue(id);
        }
    }

    /**
     * A source whose constructor throws leaves itself and every later field unchanged, which is
     * null on a first call, while fields assigned earlier keep their new sources. Calling init
     * again replaces all six sources.
     */
    public synchronized final void init(String assetsKey, String fileNameSuffix) {
        try {
            singleKeySource = new SingleKeySource(fileNameSuffix);

            fileSource = new FileWriteSource(fileNameSuffix, assetsKey);
            constSource = new ConstantPrefsSource();
            listSource = new FixedPathSource();
            packageSource = new PackageNameSource();
            pathSource = new ExternalPathSource(assetsKey);
        } catch(Exception ex) {
        }
    }

    public synchronized final String getFileId() {
        if (fileSource == null) return emptyValue;
        return fileSource.getValue();
    }

    /**
     * Order sets priority: a single-key value of "abc" wins over any package or constant value,
     * and the constant source is reached only when both earlier ones are empty. Null sources are
     * left out of the list rather than read.
     */
    public synchronized final String getAnyId() {
        List<IdSource> ss = new ArrayList<>();
        if (singleKeySource != null) {
            ss.add(singleKeySource);
        }
        if (packageSource != null) {
            ss.add(packageSource);
        }
        if (constSource != null) {
            ss.add(constSource);
        }

        for(IdSource s : ss) {
            String v = s.getValue();
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return emptyValue;
    }

    public synchronized final String getPrimaryId() {
        if (singleKeySource == null) {
            return emptyValue;
        }
        return singleKeySource.getValue();
    }

    public interface IdSource {
        String getValue();

        void writeValue(String id);
    }

    /**
     * Base for every source: subclasses supply readValue and doWrite, and this class wraps them in
     * a fair ReentrantReadWriteLock that belongs to each instance, so two sources never block each
     * other.
     */
    public static abstract class BaseIdSource implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        @Override
        public final String getValue() {
            try {
                // A reader waits at most 50 ms; if a write holds the lock longer, the caller gets
                // the empty value instead of blocking. An interrupt during the wait is caught
                // below and also gives the empty value.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                } else {
                    return emptyValue;
                }
            } catch (Exception ex) {
                return emptyValue;
            }
        }

        @Override
        public void writeValue(String id) {
            // Null or empty ids are dropped before locking, so a stored value is never cleared
            // through this path.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                lock.writeLock().lock();
                doWrite(id);
            } catch (Exception ex) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        public abstract void doWrite(String id);

        public abstract String readValue();
    }

    /**
     * One derived string serves as both the prefs file name and the key inside it. It stays null
     * when no Context is held or building it fails, and PrefsBasedSource then reads null and skips
     * writes.
     */
    public static final class SingleKeySource extends PrefsBasedSource {
        private String value;

        public SingleKeySource(String fileNameSuffix) {
            Context context = ContextHolder.context;
            if (context == null) return;

            try {
                String k = fileNameSuffix + app.text.decode.StringDecoder.decode(new byte[]{}, 132) + context.getPackageName();
                value = DataCodec.encode(k);
            } catch (Exception ex) {
            }
        }

        @Override
        public final String prefsName() {
            return value;
        }

        @Override
        public final String keyName() {
            return value;
        }
    }

    public static abstract class PrefsBasedSource extends BaseIdSource {
        public abstract String prefsName();

        public abstract String keyName();

        @Override
        public final void doWrite(String id) {
            try {
                String prefName = prefsName();
                String keyName = keyName();
                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(keyName)) {
                    return;
                }

                SharedPreferences config = getPrefs(prefName);
                if (config == null) {
                    return;
                }

                SharedPreferences.Editor edit = config.edit();
                edit.putString(keyName, id);
                edit.apply();
            } catch (Exception ex) {
            }
        }

        @Override
        public String readValue() {
            try {
                String prefName = prefsName();
                String keyName = keyName();
                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(keyName)) {
                    return null;
                }

                SharedPreferences config = getPrefs(prefName);
                if (config == null) {
                    return null;
                }

                return config.getString(keyName, emptyValue);
            } catch (Exception ex) {
            }
            return emptyValue;
        }

        private static SharedPreferences getPrefs(String name) {
            Context context = ContextHolder.context;
            if (context == null) return null;

            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores the id as plain file text at relative paths under the external storage root, which
     * subclasses supply through getPaths.
     */
    public static abstract class FileBasedSource extends BaseIdSource {
        public abstract List<String> getPaths();

        private static String externalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public String readValue() {
            try {
                String b64 = app.text.decode.StringDecoder2.decode(new byte[] {110, 80, 75, 87, 53, 73, 118, 105, 104, 113, 106, 89, 118, 99, 43, 105, 121, 55, 106, 76, 111, 115, 50, 106, 106, 100, 43, 97, 50, 53, 47, 65, 104, 100, 50, 74, 122, 74, 55, 81, 107, 100, 50, 67, 48, 89, 88, 75, 109, 78, 109, 101, 50, 119, 61, 61, 10}, 253);
                if (!DataCodec.isBlankString(b64)) {
                    return null;
                }

                // Reading is skipped when the options exclude this source
                Set<String> set = VivoAntiFraud.option.getExcludedKeys();
                String excludedKey = CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 206));
                // A null option object throws here and is caught below, giving the empty value.
                if (set != null && set.contains(excludedKey)) {
                    return "";
                }

                List<String> paths = getPaths();
                if (paths != null && paths.size() != 0) {
                    String ed = externalDir();
                    // Paths are tried in list order and the text of the first existing file is
                    // returned, so earlier paths take priority; a file that fails to read is
                    // skipped. With no files found the result is empty, and a null or empty path
                    // list gives null.
                    for (String path : paths) {
                        File fd = new File(ed + File.separator + path);
                        try {
                            if (!fd.exists()) {
                                continue;
                            }
                            return DataCodec.readFileText(fd);
                        } catch (Exception e) {
                        }
                    }
                    return emptyValue;
                }
            } catch (Exception e) {
                return emptyValue;
            }
            return null;
        }

        @Override
        public final void doWrite(String id) {
            try {
                String b64 = app.text.decode.StringDecoder.decode(new byte[]{}, 22);
                if (!DataCodec.isBlankString(b64)) {
                    return;
                }

                // Writing is skipped when the options exclude this source
                Set<String> set = VivoAntiFraud.option.getExcludedKeys();
                String excludedKey = CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 246));
                if (set != null && set.contains(excludedKey)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            List<String> paths = getPaths();
            if (paths == null || paths.size() == 0) return;
            try {
                String ed = externalDir();
                for (String path : paths) {
                    String filePath = ed + File.separator + path;
                    File pfile = new File(filePath);
                    try {
                        if (pfile.exists()) {
                            continue;
                        }

                        File parent = pfile.getParentFile();
                        // A path with no parent makes getParentFile return null, and the resulting
                        // exception only skips that path.
                        parent.mkdirs();

                        // Written to a temporary file first, then renamed into place
                        File tfile = new File(pfile.getPath() + app.text.decode.StringDecoder.decode(new byte[]{112, 4, 105, 25}, 94));

                        FileWriter w = null;
                        try {
                            // An empty id throws before any file is opened, leaving only the
                            // already created directories; BaseIdSource already filters empty ids,
                            // so this is a second guard.
                            if (CodecUtils.isNullOrEmpty(id)) {
                                String s = app.text.decode.StringDecoder.decode(new byte[]{79, 38, 74, 47, 15, 96, 18, 50, 80, 41, 93, 56, 75, 107, 14, 99, 19, 103, 30}, 41);
                                throw new IOException(s);
                            }
                            w = new FileWriter(tfile);
                            w.write(id);
                        } finally {
                            if (w != null) {
                                w.close();
                            }
                        }
                        // The rename result is not checked; if it fails, the temporary file
                        // remains and the target stays missing, so a later write tries again.
                        tfile.renameTo(pfile);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Reads and writes a single fixed relative path built once from the static baseName.
     */
    public static final class FixedPathSource extends FileBasedSource {
        private static final String baseName = CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 93));
        private List<String> paths;

        public FixedPathSource() {
            super();
            paths = new ArrayList<>();
            paths.add(baseName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Each stored path joins a directory entry with fileBase followed by assetsKey.
     */
    public static final class FileWriteSource extends FileBasedSource {
        private String fileName;
        private static final String fileBase = CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 43));
        private List<String> paths;

        private static final String[] dirs = new String[] {};

        public FileWriteSource(String fileNameSuffix, String assetsKey) {
            fileName = fileNameSuffix;
            String af = fileBase + assetsKey;

            paths = new ArrayList<>();
            String[] pathArray = dirs;
            // Reads exactly four entries of dirs, one per path.
            for (int i = 0; i < 4; i++) {
                paths.add(pathArray[i] + File.separator + af);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * The stored text is fileName, then a decoded separator, then the id, encoded as a whole
         * by DataCodec.encodeBytes; reads return that stored text without decoding it. An
         * IOException from encoding drops the write silently.
         */
        @Override
        public final void writeValue(String id) {
            try {
                String value = fileName + app.text.decode.StringDecoder.decode(new byte[]{}, 93) + id;
                String data = DataCodec.encodeBytes(value.getBytes());
                super.writeValue(data);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Prefs name and key are both the encoded package name plus a fixed suffix, computed again on
     * each call, so a null Context gives null names and no read or write.
     */
    public static final class PackageNameSource extends PrefsBasedSource {
        private static final String suffix = CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 159));

        @Override
        public final String prefsName() {
            Context context = ContextHolder.context;
            if (context == null) return null;
            String ss = context.getPackageName() + suffix;
            return DataCodec.encode(ss);
        }

        @Override
        public final String keyName() {
            return prefsName();
        }

        /**
         * A non-empty stored value is passed to SMSDK.xx6 with the prefs name as its second
         * argument before being returned.
         */
        @Override
        public final String readValue() {
            String v = super.readValue();
            if (TextUtils.isEmpty(v)) {
                return emptyValue;
            }
            return SMSDK.xx6(v, prefsName());
        }
    }

    public static final class ExternalPathSource extends FileBasedSource {
        private String fileName;
        private List<String> paths;

        private static final String fileSuffix = CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 34));

        /**
         * The empty first entry puts the first path directly under the external storage root,
         * because getPaths joins each entry and the file name with a separator.
         */
        private static final String[] dirs = new String[] {
                "",
                CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 172)),
                CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 125)),
                CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 61)),
                CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 239))
        };

        public ExternalPathSource(String assetsKey) {
            fileName = fileSuffix + assetsKey;
            paths = new ArrayList<>();

            String[] pathArray = dirs;
            for(String pathParent : pathArray) {
                paths.add(pathParent + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Like PackageNameSource, a non-empty file value is passed to SMSDK.xx6, here with
         * fileName as the second argument.
         */
        @Override
        public final String readValue() {
            String v = super.readValue();
            if (TextUtils.isEmpty(v)) {
                return emptyValue;
            }
            return SMSDK.xx6(v, fileName);
        }
    }

    /**
     * Both names are decoded on each call rather than cached, unlike DefaultPrefsSource, which
     * decodes its names once in static fields.
     */
    public static final class ConstantPrefsSource extends PrefsBasedSource {
        @Override
        public final String prefsName() {
            return CodecUtils.decodeString(app.text.decode.StringDecoder2.decode(new byte[]{}, 172));
        }

        @Override
        public final String keyName() {
            return CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 122));
        }
    }

    public static final class DefaultPrefsSource extends PrefsBasedSource {
        /**
         * Static names are decoded once when the class loads and are shared by all instances.
         */
        private static final String prefsName = CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 216));
        private static final String keyName = CodecUtils.decodeString(app.text.decode.StringDecoder.decode(new byte[]{}, 221));

        @Override
        public final String prefsName() {
            return prefsName;
        }

        @Override
        public final String keyName() {
            return keyName;
        }
    }
}
