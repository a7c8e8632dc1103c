/*
 * Stand-in for the YuMe SDK (not served): how an event's ad fared.
 */
package com.yume.android.sdk;

public enum YuMeAdStatus {
    NONE, PLAYBACK_SUCCESS, PLAYBACK_INTERRUPTED
}
