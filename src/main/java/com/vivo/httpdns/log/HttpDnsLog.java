/*
 * Routes tagged messages at five levels to the platform log and, once init has created it, to a
 * file logger under the app's external files directory. Static flags read from system properties
 * when the class loads decide whether verbose and debug output reach the system log, whether the
 * file logger may be created without the caller asking, its size cap, and which prefixes
 * formatMessage adds. Each public level method calls log, which formats the message, splits it
 * into pieces of at most 4000 characters and hands each piece to writeLog. Call init with a
 * context before expecting file output or a real debuggable value.
 */
package com.vivo.httpdns.log;

import app.logging.TaggedLog;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertyReader;

import java.io.File;

public final class HttpDnsLog {
    public static final boolean logEnabled;
    /**
     * Gates only verbose and debug output to the system log; info, warn and error always reach it.
     */
    private static final boolean systemLogEnabled;
    /**
     * Stays false until init runs with a non-null context.
     */
    private static boolean debuggable;

    private static final boolean fileLogEnabled;
    /**
     * Megabytes from a system property, -1 when unset; init clamps it before use.
     */
    private static final int maxLogSizeMb;
    /**
     * When true, formatMessage puts the caller's tag into the message text and log swaps the tag
     * itself for one fixed string.
     */
    private static final boolean includeTag;
    private static final boolean includeThreadInfo;
    private static final boolean includeProcessName;
    /**
     * True only when logEnabled holds and at least one sink (system log or file) is switched on.
     */
    public static final boolean verboseSelfLog;
    public static final boolean propertyFlagEnabled;
    public static final boolean enabled;
    public static final boolean debug;
    public static final boolean verboseLog;
    public static final boolean testMode;
    private static String processName;
    /**
     * Null until init creates it; writeLog and flush check for null, so logging still works
     * without a file.
     */
    private static FileLogger fileLogger;

    // Decoded strings not referenced within this class.
    private static final String TEXT_110;
    private static final String ALT_TEXT_78;
    private static final String ALT_TEXT_92;
    private static final String TEXT_16;
    private static final String TEXT_56;
    private static final String ALT_TEXT_6;
    private static final String TEXT_78;
    private static final String ALT_TEXT_30;
    private static final String TEXT_113;
    private static final String TEXT_202;

    /**
     * Returns false and does nothing when no file logger exists yet.
     */
    public static boolean flush() {
        if (fileLogger != null) {
            fileLogger.flushLogs();
            return true;
        }
        return false;
    }

    public static boolean isAppDebuggable() {
        return debuggable;
    }

    /**
     * A null context skips both the process-name and debuggable setup and the file-logger
     * creation, leaving earlier values in place.
     */
    public static void init(@NonNull Context context, boolean initLog) {
        if (context != null) {
            debuggable = checkDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            // The process name is the text after the last separator; when the separator is missing
            // (-1) or is the first character (0), the whole package name is kept instead.
            int index = packageName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 162));
            if (index > 0) {
                processName = packageName.substring(index + 1);
            } else {
                processName = packageName;
            }
        }
        // The file logger is created when the system property enables it or the caller passes
        // initLog as true.
        if ((fileLogEnabled || initLog) && context != null) {
            synchronized(HttpDnsLog.class) {
                // Checked again inside the lock so concurrent init calls create only one logger.
                if (fileLogger == null) {
                    File rootDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, 188));
                    // If the directory is unavailable or cannot be made, init returns with
                    // fileLogger still null, so a later init call can try again.
                    if (rootDir == null || (!rootDir.exists() && !rootDir.mkdirs())) {
                        return;
                    }

                    fileLogger = new FileLogger(new File(rootDir, StringDecoder2.decode(new byte[]{}, 63)), processName);
                    // Clamp the configured size to 5..100 MB.
                    int maxSizeMB = Math.max(maxLogSizeMb, 5);
                    maxSizeMB = Math.min(maxSizeMB, 100);
                    // Worked numbers: the default -1 becomes 5, giving 5,242,880 bytes; a
                    // configured 250 becomes 100, giving 104,857,600 bytes.
                    fileLogger.setMaxSize((long)maxSizeMB * 1024L * 1024L);
                }
            }
        }

    }

    /**
     * Reads the debuggable bit from the application flags; any exception leaves the result false.
     * On the first init the file logger does not exist yet, so these self-log lines reach only the
     * system log.
     */
    private static boolean checkDebuggable(Context context) {
        boolean isDebuggable = false;

        try {
            isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (verboseSelfLog) {
                info(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 38), e);
            }
        }

        if (verboseSelfLog) {
            info(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 69) + isDebuggable);
        }

        return isDebuggable;
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        log(Log.DEBUG, tag, msg, throwable);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Formatting happens before the tag swap, so the message prefix carries the caller's original
     * tag. A 9000-character formatted message yields three writes (0–4000, 4000–8000, 8000–9000),
     * each with the same throwable; an empty formatted message writes nothing.
     */
    private static void log(int level, String tag, String msg, Throwable throwable) {
        msg = formatMessage(tag, msg);
        if (includeTag) {
            tag = StringDecoder.decode(new byte[]{}, 149);
        }

        // Split long messages into chunks of 4000 characters.
        int maxLength = 4000;

        for(int start = 0; start < msg.length(); start += maxLength) {
            String subMsg;
            if (msg.length() < start + maxLength) {
                subMsg = msg.substring(start);
            } else {
                subMsg = msg.substring(start, start + maxLength);
            }

            writeLog(level, tag, subMsg, throwable);
        }

    }

    private static String formatMessage(String tag, String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        if (includeTag) {
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 120)).append(tag).append(StringDecoder2.decode(new byte[]{}, 198));
        }

        if (includeProcessName) {
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 148)).append(processName).append(StringDecoder.decode(new byte[]{}, 195));
        }

        if (includeThreadInfo) {
            stringBuilder.append(StringDecoder2.decode(new byte[]{}, 149)).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[]{}, 153)).append(Thread.currentThread().getName()).append(StringDecoder2.decode(new byte[]{}, 147));
        }

        stringBuilder.append(msg);
        return stringBuilder.toString();
    }

    /**
     * When present, the file logger receives every level, while the system log skips verbose and
     * debug unless systemLogEnabled is set. An unknown level reaches the default branch and logs
     * nothing.
     */
    private static void writeLog(int level, String tag, String msg, Throwable th) {
        Exception error;
        try {
            switch (level) {
                case Log.VERBOSE:
                    if (systemLogEnabled) {
                        if (th == null) {
                            TaggedLog.verbose(tag, msg);
                        } else {
                            TaggedLog.logVerbose(tag, msg, th);
                        }
                    }

                    if (fileLogger != null) {
                        fileLogger.logVerbose(tag, msg, th);
                    }

                    return;
                case Log.DEBUG:
                    if (systemLogEnabled) {
                        if (th == null) {
                            TaggedLog.debug(tag, msg);
                        } else {
                            TaggedLog.logDebug(tag, msg, th);
                        }
                    }

                    if (fileLogger != null) {
                        fileLogger.logDebug(tag, msg, th);
                    }

                    return;
                case Log.INFO:
                    if (th == null) {
                        TaggedLog.info(tag, msg);
                    } else {
                        TaggedLog.logInfo(tag, msg, th);
                    }

                    if (fileLogger != null) {
                        fileLogger.logInfo(tag, msg, th);
                    }

                    return;
                case Log.WARN:
                    if (th == null) {
                        TaggedLog.warn(tag, msg);
                    } else {
                        TaggedLog.logWarn(tag, msg, th);
                    }

                    if (fileLogger != null) {
                        fileLogger.logWarn(tag, msg, th);
                    }

                    return;
                case Log.ERROR:
                    if (th == null) {
                        TaggedLog.error(tag, msg);
                    } else {
                        TaggedLog.logError(tag, msg, th);
                    }

                    if (fileLogger != null) {
                        fileLogger.logError(tag, msg, th);
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            error = e;
        }

        // Reached only when a call in the switch threw, since every branch otherwise returns; the
        // failure is reported through the platform log and never propagates to the caller.
        String errorMsg = StringDecoder.decode(new byte[]{}, 55) + error;
        Log.e(StringDecoder.decode(new byte[]{}, 82), errorMsg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        log(Log.INFO, tag, msg, throwable);
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        log(Log.VERBOSE, tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    static {
        // Every flag here is read once, when the class loads; later property changes have no
        // effect on this class.
        String systemLogLevel = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 110));
        // System output for verbose and debug turns on only when the property equals one exact
        // value.
        systemLogEnabled = StringDecoder2.decode(new byte[]{}, 251).equals(systemLogLevel);
        debuggable = false;
        fileLogEnabled = SystemPropertyReader.getBooleanProperty(StringDecoder2.decode(new byte[]{}, 130), false);
        maxLogSizeMb = SystemPropertyReader.getIntProperty(StringDecoder2.decode(new byte[]{}, 54), -1);
        includeTag = SystemPropertyReader.getBooleanProperty(StringDecoder2.decode(new byte[]{}, 49), true);
        includeThreadInfo = SystemPropertyReader.getBooleanProperty(StringDecoder2.decode(new byte[]{}, 79), true);
        includeProcessName = SystemPropertyReader.getBooleanProperty(StringDecoder.decode(new byte[]{}, 141), true);
        logEnabled = SystemPropertyReader.getProperty(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 249)).equals(StringDecoder2.decode(new byte[]{}, 209));
        verboseSelfLog = logEnabled && (systemLogEnabled || fileLogEnabled);
        propertyFlagEnabled = SystemPropertyReader.getProperty(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 36)).equals(StringDecoder2.decode(new byte[]{}, 141));
        // enabled, debug and verboseLog all mirror verboseSelfLog.
        enabled = debug = verboseLog = verboseSelfLog;
        testMode = propertyFlagEnabled;
        // Empty until init sets it, so a process-name prefix written before init shows an empty
        // name.
        processName = "";
        fileLogger = null;
        TEXT_110 = StringDecoder.decode(new byte[]{}, 110);
        ALT_TEXT_78 = StringDecoder2.decode(new byte[]{}, 78);
        ALT_TEXT_92 = StringDecoder2.decode(new byte[]{}, 92);
        TEXT_16 = StringDecoder.decode(new byte[]{}, 16);
        TEXT_56 = StringDecoder.decode(new byte[]{}, 56);
        ALT_TEXT_6 = StringDecoder2.decode(new byte[]{}, 6);
        TEXT_78 = StringDecoder.decode(new byte[]{}, 78);
        ALT_TEXT_30 = StringDecoder2.decode(new byte[]{}, 30);
        TEXT_113 = StringDecoder.decode(new byte[]{}, 113);
        TEXT_202 = StringDecoder.decode(new byte[]{}, 202);
    }
}
