/*
 * Stand-in for the YuMe SDK's ad view geometry (not served), in pixels.
 */
package com.yume.android.sdk;

public class YuMeAdViewInfo {
    public int width;
    public int height;
    public int left;
    public int top;
}
