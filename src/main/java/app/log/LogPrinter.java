package app.log;

/**
 * Contract for a log sink that receives level, tag, message and throwable.
 */
public interface LogPrinter {
    void println(int priority, String tag, String msg, Throwable tr);
}
