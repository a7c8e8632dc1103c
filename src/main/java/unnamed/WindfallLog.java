package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Custom logger that derives its tag from the calling class
 */
public class WindfallLog {
    /**
     * The 9-character prefix plus at most 14 class-name characters keeps every tag within 23
     * characters.
     */
    private static final int MAX_TAG_LENGTH = 14;

    /**
     * Efficiently gets the tag of the calling method by using the caller's {@link StackTraceElement}
     *
     * @return the log tag
     */
    public static String getTag() {
        try {
            // This is a fixed stack depth. An extra method between the caller and getTag changes
            // which class ends up in the tag.
            StackTraceElement callerStackElement = Thread.currentThread().getStackTrace()[4];
            // For example, a.b.VeryLongActivityName keeps only "VeryLongActivi", its first 14
            // characters. On any failure the method logs and returns null.
            String className = callerStackElement.getClassName();

            // Get simple class name
            className = className.substring(className.lastIndexOf(".") + 1);

            // Android tags must be 23 or fewer chars, so truncate the class name
            return "Windfall-" + className.substring(0, Math.min(className.length(), MAX_TAG_LENGTH));
        } catch (Exception exception) {
            // Log the exception to do our best not to let the exception escape.
            Log.e("Windfall-Logger", exception.getMessage(), exception);
        }
        // Couldn't determine the tag. Return null.
        return null;
    }

    /**
     * Displays a toast alert to the user
     *
     * @param message the message to display
     * @param activity the containing activity
     */
    public static void showToast(final Activity activity, final String message) {
        // show toast if the activity is set and we are logging verbose
        if (isLoggable(getTag(), Log.VERBOSE) && activity != null) {
            // Toasts must be shown on the UI thread, and this method may be called from any
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });

            // The message is logged right after the toast is posted, so it reaches the log even
            // before the toast appears.
            logVerbose(message);
        }
    }

    /**
     * Null messages are dropped silently. Every log method here has the same guard.
     */
    public static void logVerbose(String message) {
        if (message == null) {
            return;
        }
        if (isLoggable(getTag(), Log.VERBOSE)) {
            Log.v(getTag(), formatMessage(message));
        }
    }

    public static void logDebug(String message) {
        if (message == null) {
            return;
        }
        if (isLoggable(getTag(), Log.DEBUG)) {
            Log.d(getTag(), formatMessage(message));
        }
    }

    /**
     * A null tag falls back to the tag derived from the call stack.
     */
    public static void logDebugWithTag(String tag, String message) {
        if (message == null) {
            return;
        }
        if (tag == null) {
            logDebug(message);
        } else if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, formatMessage(message));
        }
    }

    public static void logInfo(String message){
        if (message == null) {
            return;
        }
        if (isLoggable(getTag(), Log.INFO)){
            Log.i(getTag(), formatMessage(message));
        }
    }

    public static void logWarning(String message) {
        if (message == null) {
            return;
        }
        if (isLoggable(getTag(), Log.WARN)) {
            Log.w(getTag(), formatMessage(message));
        }
    }

    public static void logError(String message) {
        if (message == null) {
            return;
        }
        if (isLoggable(getTag(), Log.ERROR)) {
            Log.e(getTag(), message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (message == null) {
            return;
        }
        if (tag == null) {
            logError(message);
        } else if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, formatMessage(message));
        }
    }

    public static void logException(Throwable e) {
        if (e == null) {
            return;
        }
        if (isLoggable(getTag(), Log.ERROR)) {
            Log.e(getTag(), "", e);
        }
    }

    public static void logExceptionWithMessage(String message, Throwable e) {
        if (message == null || e == null) {
            return;
        }
        if (isLoggable(getTag(), Log.ERROR)) {
            Log.e(getTag(), formatMessage(message), e);
        }
    }

    public static String formatMessage(String message) {
        return message;
    }

    /**
     * INFO and above pass, as Android logs by default, and the tag is not consulted.
     */
    private static boolean isLoggable(String tag, int level) {
        return level >= Log.INFO;
    }
}
