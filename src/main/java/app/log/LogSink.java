/*
 * Logging contract with a four-argument log call and a shorter call taking level, tag and message.
 */
package app.log;

public interface LogSink {
    void log(String tag, int level, String name, String message);

    void logMessage(int level, String tag, String message);
}
