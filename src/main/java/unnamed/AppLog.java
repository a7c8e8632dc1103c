package unnamed;

/**
 * WindfallLog under the name the screens use, with the short forms some of them call.
 */
public class AppLog extends WindfallLog {

    public static void debug(String message) {
        logDebug(message);
    }

    public static void error(String message) {
        logError(message);
    }

    public static void logException(String message, Throwable e) {
        logExceptionWithMessage(message, e);
    }
}
