/*
 * Stand-in for the YuMe SDK's init parameters (not served).
 */
package com.yume.android.sdk;

public class YuMeAdParams {
    public String adServerUrl;
    public String domainId;
    public float storageSize;
    public boolean bEnableFileLogging;
    public int adTimeout;
    public int videoTimeout;
    public YuMeAdBlockType eAdBlockType;
    public YuMeSdkUsageMode eSdkUsageMode;
    public YuMeStorageMode eStorageMode;
}
