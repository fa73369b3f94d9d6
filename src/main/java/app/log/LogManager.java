/*
 * Provides one shared logger that sends each message to an optional custom printer and to a logcat
 * printer, splitting long messages for the logcat printer.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public LogPrinter printer;
    public LogcatPrinter defaultPrinter = new LogcatPrinter();
    public volatile static LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Passing false lets the logcat printer drop messages whose tags are neither allowed nor
     * loggable.
     */
    public void setEnabled(boolean enabled) {
        if (defaultPrinter != null) {
            defaultPrinter.setForceLog(enabled);
        }
    }

    public void addAllowedTags(List<String> list) {
        LogcatPrinter.addAllowedTags(list);
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.println(level, tag, msg, tr);
        }
        if (defaultPrinter != null) {
            if (!TextUtils.isEmpty(msg)) {
                int len = msg.length();
                int countOfSub = 3000;
                // Messages are cut into len/3000 pieces and the last piece takes the remainder;
                // for 7500 characters the pieces are 0–3000 and 3000–7500. Empty messages reach
                // only the custom printer.
                if (len / countOfSub >= 1) {
                    for (int i = 0; i < len / countOfSub; i++) {
                        String sub;
                        if (i == len / countOfSub - 1) {
                            sub = msg.substring(countOfSub * i);
                        } else {
                            sub = msg.substring(countOfSub * i, countOfSub * (i + 1));
                        }
                        defaultPrinter.println(level, tag, sub, tr);
                    }
                } else {
                    defaultPrinter.println(level, tag, msg, tr);
                }
            }
        }
    }
}
