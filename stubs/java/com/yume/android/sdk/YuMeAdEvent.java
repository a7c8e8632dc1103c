/*
 * Stand-in for the YuMe SDK (not served): the events it sends the app.
 */
package com.yume.android.sdk;

public enum YuMeAdEvent {
    INIT_SUCCESS, INIT_FAILED, AD_READY_TO_PLAY, AD_NOT_READY, AD_PLAYING, AD_COMPLETED, AD_STOPPED
}
