/*
 * Stand-in for the Moat SDK's video event types (not served).
 */
package unnamed;

public enum MoatEventType {
    AD_EVT_START, AD_EVT_PLAYING, AD_EVT_PAUSED, AD_EVT_STOPPED, AD_EVT_SKIPPED, AD_EVT_VOLUME_CHANGE,
    AD_EVT_FIRST_QUARTILE, AD_EVT_MID_POINT, AD_EVT_THIRD_QUARTILE, AD_EVT_COMPLETE
}
