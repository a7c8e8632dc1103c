/*
 * Routes WebView JavaScript console messages into SPXLog under a configurable tag. Console levels
 * are mapped to Android log priorities, and each entry is formatted as source, line and text.
 */
package com.brarevio.internal.util;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import java.util.Locale;

public class DefaultWebChromeClient extends WebChromeClient {

    private final String TAG;

    public DefaultWebChromeClient() {
        this(DefaultWebChromeClient.class.getSimpleName());
    }

    public DefaultWebChromeClient(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);

        int level = getLogLevel(consoleMessage);
        if (SPXLog.isLoggable(TAG, level)) {
            SPXLog.println(level, TAG, getLogMessage(consoleMessage));
        }

        // Returning true reports the console message as handled.
        return true;
    }

    private int getLogLevel(ConsoleMessage consoleMessage) {
        // LOG maps to INFO; TIP and any unlisted level fall back to VERBOSE.
        switch (consoleMessage.messageLevel()) {

            case TIP:
                return Log.VERBOSE;

            case LOG:
                return Log.INFO;

            case DEBUG:
                return Log.DEBUG;

            case WARNING:
                return Log.WARN;

            case ERROR:
                return Log.ERROR;

            default:
                return Log.VERBOSE;
        }
    }

    private String getLogMessage(ConsoleMessage consoleMessage) {
        return String.format(
                Locale.US,
                "%s line %d: %s",
                consoleMessage.sourceId(),
                consoleMessage.lineNumber(),
                consoleMessage.message()
        );
    }
}
