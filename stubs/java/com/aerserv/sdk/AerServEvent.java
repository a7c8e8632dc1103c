/*
 * Stand-in for the AerServ SDK's events (not served).
 */
package com.aerserv.sdk;

public enum AerServEvent {
    LOAD_TRANSACTION, PRELOAD_READY, AD_LOADED, AD_IMPRESSION, VIDEO_START, VIDEO_25, VIDEO_50, VIDEO_75,
    VIDEO_COMPLETED, AD_COMPLETED, AD_DISMISSED, AD_FAILED, VC_READY, VC_REWARDED
}
