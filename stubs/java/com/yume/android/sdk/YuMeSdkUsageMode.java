/*
 * Stand-in for the YuMe SDK (not served): when it fetches ads (ahead of time).
 */
package com.yume.android.sdk;

public enum YuMeSdkUsageMode {
    PREFETCH_MODE
}
