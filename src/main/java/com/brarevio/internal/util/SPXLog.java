/*
 * Static logging front over android.util.Log. The v, d, i, w, e and wtf shortcuts each funnel into
 * one println, which appends the stack trace of an optional throwable. Output is gated by a
 * minimum level: every level when SpotX.debugMode is set, otherwise only ASSERT. A class-load
 * check turns all output off when android.util.Log cannot be loaded.
 */
package com.brarevio.internal.util;

import android.util.Log;

import com.brarevio.v4.SpotX;

public class SPXLog
{
    /**
     * Set once by the static block below and not changed afterwards.
     */
    private static boolean has_android_log = true;

    static {
        try {
            // Any exception from this lookup turns logging off for the life of the class.
            Class.forName("android.util.Log");
        } catch (Exception e) {
            has_android_log = false;
        }
    }

    public static void v(String tag,
                         String msg)
    {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag,
                         String msg)
    {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag,
                         String msg)
    {
        println(Log.INFO, tag, msg, null);
    }

    public static void i(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag,
                         String msg)
    {
        println(Log.WARN, tag, msg, null);
    }

    public static void w(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag,
                         String msg)
    {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void wtf(String tag,
                         String msg)
    {
        println(Log.ASSERT, tag, msg, null);
    }

    public static void wtf(String tag,
                         String msg,
                         Throwable tr)
    {
        println(Log.ASSERT, tag, msg, tr);
    }

    public static void println(int priority,
                               String tag,
                               String msg)
    {
        println(priority, tag, msg, null);
    }

    public static void println(int priority,
                               String tag,
                               String msg,
                               Throwable tr)
    {
        // Skip when the android log class is not available or the priority is too low
        if (!has_android_log ||
            priority < _minLogLevel()) {
            return;
        }

        String logmsg = msg;

        if (tr != null) {
            String trace = Log.getStackTraceString(tr);
            // The trace goes on its own line after the message.
            logmsg += '\n' + trace;
        }

        Log.println(priority, tag, logmsg);
    }

    public static boolean isLoggable(String tag,
                                     int priority)
    {
        // Both the SDK's own level gate and Android's per-tag check must pass; with debug mode
        // off, only ASSERT gets past the first.
        return (priority >= _minLogLevel()) && Log.isLoggable(tag, priority);
    }

    private static int _minLogLevel()
    {
        // VERBOSE is the lowest Android priority and ASSERT the highest, so debug mode lets every
        // level through.
        return SpotX.debugMode ? Log.VERBOSE : Log.ASSERT;
    }
}
