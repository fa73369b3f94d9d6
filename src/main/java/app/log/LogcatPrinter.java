/*
 * Writes log messages to Android logcat, filtering them by allowed tags and loggable levels. When
 * the global tag is loggable, it prefixes the caller's class, method and line, and it always
 * prefixes the tag.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {
    /**
     * Static and shared by every instance; the keys are tags that always log, and the values are
     * unused.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    /**
     * When true, which is the default, messages log whatever Log.isLoggable reports.
     */
    public boolean forceLog = true;
    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 162);
    public String globalTag = StringDecoder2.decode(new byte[]{}, 245);

    public static void addAllowedTags(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                allowedTags.put(list.get(i), "");
            }
        }
    }

    public void setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // A null or empty tag logs nothing.
        if (!TextUtils.isEmpty(tag)) {
            // Older releases reject tags longer than 23 bytes in Log.isLoggable
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                if (tag.getBytes().length > 23) {
                    // A long tag is replaced before the allowed-tag check, so it cannot match its
                    // own name in allowedTags.
                    tag = StringDecoder.decode(new byte[]{}, 167);
                }
            }
            boolean isLoggableGlobal = Log.isLoggable(globalTag, priority);
            boolean isLoggableTag = Log.isLoggable(tag, priority);
            // A message logs if its tag is allowed, logging is forced, or it is loggable under
            // either the global tag or its own tag.
            if (allowedTags != null && !allowedTags.containsKey(tag)) {
                if (!forceLog && !isLoggableGlobal && !isLoggableTag) {
                    return;
                }
            }
            if (isLoggableGlobal) {
                StackTraceElement steles[] = Thread.currentThread().getStackTrace();
                // Takes the frame at fixed depth five, which names the intended caller only while
                // the chain of calls above println keeps its present depth.
                StackTraceElement caller = steles[5];
                String classPath = caller.getClassName();
                String methodName = caller.getMethodName();
                int lineNum = caller.getLineNumber();
                // Keeps only the part of the class name after the last separator.
                String tempClassName = classPath.substring(classPath.lastIndexOf(StringDecoder2.decode(new byte[]{}, 148)) + 1);
                String methodLinePrefix = tempClassName + (StringDecoder.decode(new byte[]{}, 46) + methodName + (StringDecoder2.decode(new byte[]{}, 44)) + lineNum + StringDecoder.decode(new byte[]{}, 146));
                msg = methodLinePrefix + msg;
            }
            // The prefix is added after the isLoggable checks, so those checks use the tag without
            // the prefix.
            String newTag = tagPrefix + tag;
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(newTag, msg, tr);
                    break;
                case Log.DEBUG:
                    Log.d(newTag, msg, tr);
                    break;
                case Log.INFO:
                    Log.i(newTag, msg, tr);
                    break;
                case Log.WARN:
                    Log.w(newTag, msg, tr);
                    break;
                case Log.ERROR:
                    Log.e(newTag, msg, tr);
                    break;
                default:
                    // Unknown levels log as info and drop the throwable.
                    Log.i(newTag, msg);
                    break;
            }
        }
    }
}
