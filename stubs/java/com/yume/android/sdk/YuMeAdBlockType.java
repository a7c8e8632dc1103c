/*
 * Stand-in for the YuMe SDK (not served): the ad slot an ad is for.
 */
package com.yume.android.sdk;

public enum YuMeAdBlockType {
    PREROLL
}
