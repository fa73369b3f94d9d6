/*
 * Buffers log entries in a queue and appends them to one file as text lines, so that file work
 * stays off the caller's thread. Each log call wraps an entry in a WriteTask and hands it to a
 * one-thread executor. That task checks or creates the file, queues the entry, and then either
 * schedules a delayed flush on a main-looper Handler or flushes at once when the queue is full.
 * The entry queue and the handler are static, so every instance shares them, and the enabled flag,
 * once cleared, turns the logger off for good.
 */
package com.vivo.httpdns.log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileLogger {

    private static final String KEY_HEAD = StringDecoder.decode(new byte[]{-93}, 245);

    private static final String KEY_TAIL = StringDecoder.decode(new byte[]{-14}, 182);

    private static final String KEY_SEP = StringDecoder2.decode(new byte[]{}, 45);

    private static final String KEY_ITEM = StringDecoder.decode(new byte[]{-62}, 149);

    private static final String KEY_END = StringDecoder2.decode(new byte[]{}, 117);
    private String tag;
    private File logFile;
    private boolean enabled;
    /**
     * Default for maxSize: 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
    private long maxSize = MAX_FILE_SIZE;
    private static final int MSG_FLUSH = 1;
    /**
     * WriteTask reads this on each run, so a change applies from the next logged entry.
     */
    private int maxEntries = 32;
    /**
     * Milliseconds, the unit sendMessageDelayed takes; 60 * 1000 is one minute.
     */
    private long flushInterval = 60 * 1000;
    /**
     * WriteTask adds to this queue and FlushTask clears it.
     */
    private static LinkedList<LogEntry> queue = new LinkedList<LogEntry>();
    /**
     * Created on the first delayed flush; later instances reuse it.
     */
    private static Handler handler;
    private ExecutorService executor;

    public FileLogger(File logFile, String tag) {
        enabled = true;
        this.logFile = logFile;
        this.tag = tag;
        // One core thread, one max thread and an unbounded queue, so tasks run one at a time in
        // the order they are submitted; the keep-alive applies only to threads beyond the core
        // one.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /**
     * A flush message already pending keeps the delay it was sent with.
     */
    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    /**
     * Bytes; compared with the file length at the start of each flush.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Each log method differs only in the level string it passes and in whether a Throwable is
     * attached.
     */
    public void logVerbose(String tag, String dump) {
        enqueue(StringDecoder.decode(new byte[]{90}, 31), tag, dump, null);
    }

    public void logDebug(String tag, String dump) {
        enqueue(StringDecoder2.decode(new byte[]{}, 210), tag, dump, null);
    }

    public void logInfo(String tag, String dump) {
        enqueue(StringDecoder2.decode(new byte[]{}, 101), tag, dump, null);
    }

    public void logWarn(String tag, String dump) {
        enqueue(StringDecoder2.decode(new byte[]{}, 202), tag, dump, null);
    }

    public void logError(String tag, String dump) {
        enqueue(StringDecoder2.decode(new byte[]{}, 106), tag, dump, null);
    }

    public void logVerbose(String tag, String dump, Throwable tr) {
        enqueue(StringDecoder.decode(new byte[]{-100}, 217), tag, dump, tr);
    }

    public void logDebug(String tag, String dump, Throwable tr) {
        enqueue(StringDecoder2.decode(new byte[]{}, 98), tag, dump, tr);
    }

    public void logInfo(String tag, String dump, Throwable tr) {
        enqueue(StringDecoder2.decode(new byte[]{}, 122), tag, dump, tr);
    }

    public void logWarn(String tag, String dump, Throwable tr) {
        enqueue(StringDecoder.decode(new byte[]{-1}, 168), tag, dump, tr);
    }

    public void logError(String tag, String dump, Throwable tr) {
        enqueue(StringDecoder2.decode(new byte[]{}, 227), tag, dump, tr);
    }

    private void enqueue(String level, String tag, String dump, Throwable tr) {
        // Checked on the caller's thread, while WriteTask clears it on the executor thread; no
        // shown code sets it back to true.
        if (!enabled) {
            return;
        }
        // The entry, and with it its timestamp, is created here, so it records the call time and
        // not the write time.
        WriteTask task = new WriteTask(level, tag, dump, tr);
        executor.execute(task);
    }

    /**
     * Runs after every task submitted before it; entries still queued are kept, and a later flush
     * writes them again.
     */
    public void deleteLogFile() {
        DeleteTask task = new DeleteTask();
        executor.execute(task);
    }

    public void flushLogs() {
        FlushTask task = new FlushTask();
        executor.execute(task);
    }

    public class WriteTask implements Runnable {

        private LogEntry entry;

        public WriteTask(String level, String tag, String dump, Throwable tr) {
            this.entry = new LogEntry(level, tag, dump, tr);
        }

        @Override
        public void run() {
            // A null path, a path that exists but is not a regular file, or a failed or throwing
            // createNewFile disables the logger, and the current entry is dropped.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists()) {
                        boolean result = logFile.createNewFile();
                        if (!result) {
                            enabled = false;
                        }
                    }
                } catch (Exception ignored) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }
            queue.add(entry);
            // Below the limit a delayed flush is scheduled; once full, the queue is written at once.
            if (queue.size() < maxEntries) {
                if (handler == null) {
                    handler = new LogHandler(FileLogger.this);
                }
                // Only one flush message is pending at a time, so the delay counts from the first
                // entry queued since the last flush.
                if (!handler.hasMessages(MSG_FLUSH)) {
                    Message msg = handler.obtainMessage(MSG_FLUSH);
                    handler.sendMessageDelayed(msg, flushInterval);
                }
            } else {
                // The handler is still null here if maxEntries is 1 or less, because the first
                // entry then fills the queue at once. With the default 32, entries 1 to 31 take
                // the delayed path and the 32nd flushes now.
                if (handler != null) {
                    handler.removeMessages(MSG_FLUSH);
                }
                FlushTask task = new FlushTask();
                // Called directly on this executor thread, so the flush ends before any later task
                // starts.
                task.run();
            }
        }
    }

    public class FlushTask implements Runnable {

        private FlushTask() {
        }

        @Override
        public void run() {
            // Only these size entries are written; the loop reads them by index.
            int size = queue.size();
            if (size <= 0) {
                return;
            }
            PrintWriter writer = null;
            try {
                // The file is overwritten instead of appended to once it reaches maxSize.
                boolean append = (logFile.length() < maxSize);
                // Passing false for append truncates the file before this flush's entries are
                // written.
                writer = new PrintWriter(new FileOutputStream(logFile, append));
                LogEntry entry;
                SimpleDateFormat formatter =
                        new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 62), Locale.CHINA);
                for (int i = 0; i < size; i++) {
                    entry = queue.get(i);
                    long timestamp = entry.timestamp;
                    // Each line holds the formatted time, the process id, the logger's own tag,
                    // entry.tag (the level), entry.message (the caller's tag) and entry.detail
                    // (the dump).
                    writer.write(formatter.format(new Date(timestamp)) + StringDecoder.decode(new byte[]{-24}, 200)
                            + android.os.Process.myPid() + StringDecoder.decode(new byte[]{-77}, 156)
                            + tag + StringDecoder.decode(new byte[]{-109}, 179) + entry.tag
                            + StringDecoder2.decode(new byte[]{}, 172) + entry.message + StringDecoder.decode(new byte[]{}, 31) + entry.detail
                            );
                    writer.write(StringDecoder2.decode(new byte[]{}, 143));
                    if (entry.error != null) {
                        entry.error.printStackTrace(writer);
                    }
                    // Flushing per entry sends earlier lines to the file even if a later one
                    // throws.
                    writer.flush();
                }
                // Reached only when every entry was written; on an exception the queue is left as
                // it is, and the next flush writes those entries again.
                queue.clear();
            } catch (Exception ignored) {
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    public class DeleteTask implements Runnable {

        private DeleteTask() {
        }

        @Override
        public void run() {
            if (logFile == null) {
                return;
            }
            // Only an existing regular file is deleted.
            if (logFile.exists() && logFile.isFile()) {
                try {
                    boolean result = logFile.delete();
                    if (!result) {
                        // A failed delete is reported on standard output only.
                        System.out.println(StringDecoder2.decode(new byte[]{}, 36));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * WriteTask passes (level, tag, dump, tr), so the field tag holds the level, message holds the
     * caller's tag and detail holds the dump.
     */
    public static class LogEntry {

        private String tag;
        private String message;
        private String detail;
        private Throwable error;
        private long timestamp;

        public LogEntry(String tag, String message, String detail, Throwable error) {
            timestamp = System.currentTimeMillis();
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.error = error;
        }
    }

    /**
     * Bound to the main looper. It holds its logger only weakly, so the logger can still be
     * collected, and because the handler field is static it flushes only the instance that created
     * it.
     */
    public static class LogHandler extends Handler {

        private WeakReference<FileLogger> logger;

        public LogHandler(FileLogger logger) {
            super(Looper.getMainLooper());
            this.logger = new WeakReference<FileLogger>(logger);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                FileLogger target = logger.get();
                if (target != null) {
                    // flushLogs hands the work to the executor, so the file write never runs on
                    // the main thread.
                    target.flushLogs();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
