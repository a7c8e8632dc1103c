/*
 * Declares a tag-based logging contract. isLoggable lets callers check a tag and priority before
 * building a message, and println takes an android.util.Log priority directly, with a variant that
 * adds a forceLog flag.
 */
package unnamed;

/**
 * Logging by tag and priority (android.util.Log priorities), as AndroidLogger implements it.
 */
public interface Logger {
    boolean isLoggable(String tag, int level);

    void debug(String tag, String msg, Throwable t);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg, Throwable t);

    void debug(String tag, String msg);

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void println(int priority, String tag, String msg);

    void println(int level, String tag, String msg, boolean forceLog);
}
