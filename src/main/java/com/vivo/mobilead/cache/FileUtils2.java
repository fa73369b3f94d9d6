/*
 * Unpacks a zip stream into a directory, creates missing directory chains, and deletes file trees
 * either directly or on a background thread. unzip writes each entry to a path made of the target
 * directory's absolute path, a decoded string and the entry name, and creates parent directories
 * through createFile and makeDirs before writing. deleteInBackground hands deletion to a
 * background runnable that holds the class lock while deleting, so its deletions run one at a
 * time. Streams are closed through closeQuietly, which swallows every close failure.
 */
package com.vivo.mobilead.cache;

import android.os.Build;
import android.text.TextUtils;

import app.text.decode.StringDecoder;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件处理工具类
 */
public class FileUtils2 {

    /**
     * 解压输入流中的 zip 数据
     *
     * @param absDir   解压位置
     * @param zipInput 要解压的文件输入流
     * @return 全部解压成功返回 true
     */
    public static boolean unzip(String absDir, InputStream zipInput) {
        File file = new File(absDir);
        OutputStream outputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            if (!file.exists()) {
                makeDirs(file);
            }

            // Each entry's path is this prefix followed directly by the entry name, joined by
            // string concatenation rather than by a parent File.
            String name = file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 133);

            // From API 24 on, entry names are decoded with an explicitly named charset; older
            // versions use the one-argument constructor, which decodes names as UTF-8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 49));
                zipInputStream = new ZipInputStream(zipInput, charset);
            } else {
                zipInputStream = new ZipInputStream(zipInput);
            }
            // The buffer holds 20480 bytes, but each read below asks for at most 4096, so only its
            // first 4096 bytes are filled.
            byte[] buffer = new byte[20480];

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File entryFile = new File(name + zipEntry.getName());

                // Any entry name containing the decoded substring ends the whole unzip with false;
                // entries already written stay on disk.
                if (zipEntry.getName().contains(StringDecoder.decode(new byte[]{}, 12))) {
                    return false;
                }

                // Directory entries only get their directory chain created, and the result of
                // makeDirs is not checked.
                if (zipEntry.isDirectory()) {
                    makeDirs(entryFile);
                    continue;
                }

                // An existing file is removed first so createFile starts fresh; a failure here is
                // ignored and left to createFile and FileOutputStream.
                try {
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                } catch (Exception e) {
                    ;
                }

                createFile(entryFile);
                outputStream = new FileOutputStream(entryFile);

                int byteCount;
                while (true) {
                    // A negative count ends the entry, two zero-byte reads in a row throw, and any
                    // positive count is written; for example reads of 4096, 0, 100 and then -1
                    // write 4196 bytes.
                    byteCount = zipInputStream.read(buffer, 0, 4096);
                    // 读到 0 字节时再重试一次，仍为 0 则视为异常
                    if (byteCount == 0) {
                        byteCount = zipInputStream.read(buffer, 0, 4096);
                    }
                    if (byteCount < 0) {
                        break;
                    }
                    if (byteCount == 0) {
                        closeQuietly(outputStream);
                        throw new IOException(StringDecoder.decode(new byte[]{}, 231));
                    }
                    outputStream.write(buffer, 0, byteCount);
                }
                closeQuietly(outputStream);
                // Clearing the reference stops the finally block from flushing and closing this
                // stream again; if an exception hits mid-entry, finally flushes and closes the
                // partly written file.
                outputStream = null;
            }
            // True is returned only after every entry is written; any exception is logged by its
            // message and turned into false.
            return true;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 108), e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                    ;
                }

                closeQuietly(outputStream);
            }

            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * delete results are ignored, so a partial removal goes unreported.
     */
    public static void deleteRecursively(File file) {
        if (null != file && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null != files && files.length > 0) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }

            file.delete();
        }
    }

    /**
     * Walks up to the first existing ancestor, pushing each missing level, then pops them to
     * create from the top down; with /a existing and target /a/b/c it creates b, then c. After one
     * mkdir fails the remaining levels are skipped and false is returned; an already existing file
     * gives an empty stack and true.
     */
    private static boolean makeDirs(File file) {
        boolean success = false;

        try {
            Stack<File> mStack = new Stack<>();
            File parentFile = file;

            while (null != parentFile && !parentFile.exists()) {
                mStack.push(parentFile);
                parentFile = parentFile.getParentFile();
            }

            // 逐级创建目录，某一级失败后不再继续创建
            boolean created = true;
            while (mStack.size() > 0) {
                File f = mStack.pop();
                if (created && !f.mkdir()) {
                    created = false;
                }
            }
            return created;
        } catch (Exception e) {
            ;
        }

        return success;
    }

    private static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable e) {
                ;
            }
        }

    }

    /**
     * A null or empty path does nothing, and any throwable during deletion is only logged.
     */
    public static void deleteInBackground(final String path) {
        ThreadUtils2.executeInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable t) {
                    String message = t.getMessage();
                    Logger.e(StringDecoder.decode(new byte[]{}, 24), message);
                }

            }
        });
    }

    /**
     * Returns createNewFile's result, which is false when the file already exists; if the parent
     * could not be created, createNewFile throws the IOException that is passed on.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (null != parentFile && !parentFile.exists()) {
            makeDirs(parentFile);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
