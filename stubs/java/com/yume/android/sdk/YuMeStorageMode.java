/*
 * Stand-in for the YuMe SDK (not served): where it keeps fetched ads.
 */
package com.yume.android.sdk;

public enum YuMeStorageMode {
    INTERNAL_STORAGE
}
