/*
 * Writes Android log lines under the fixed "nativeX SDK" tag, at the level each public method
 * names. The variants that take a Throwable append its stack trace after a newline. All output is
 * gated on the static enabled flag, which starts false.
 */
package unnamed;

import android.util.Log;

/**
 * Logger for the nativeX SDK
 */
public class NativeXLog {
    /**
     * Because the flag is private, only code in this class can change it.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logVerbose(String msg) {
        printLog(Log.VERBOSE, msg);
    }

    public static void logDebug(String msg) {
        printLog(Log.DEBUG, msg);
    }

    public static void logDebugWithException(String msg, Throwable tr) {
        printLog(Log.DEBUG, msg, tr);
    }

    public static void logInfo(String msg) {
        printLog(Log.INFO, msg);
    }

    public static void logWarning(String msg) {
        printLog(Log.WARN, msg);
    }

    public static void logWarningWithException(String msg, Throwable tr) {
        printLog(Log.WARN, msg, tr);
    }

    public static void logError(String msg) {
        printLog(Log.ERROR, msg);
    }

    public static void logErrorWithException(String msg, Throwable tr) {
        printLog(Log.ERROR, msg, tr);
    }

    private static void printLog(int level, String msg, Throwable throwable) {
        if (enabled) {
            // Log.getStackTraceString returns an empty string for a null throwable, so the line
            // then ends with the bare newline.
            Log.println(level, "nativeX SDK", msg + "\n" + Log.getStackTraceString(throwable));
        }
    }

    private static void printLog(int level, String msg) {
        if (enabled) {
            Log.println(level, "nativeX SDK", msg);
        }
    }
}
