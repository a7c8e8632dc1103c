/*
 * Stand-in for the Tremor Video SDK's listener (not served).
 */
package com.tremorvideo.sdk.android.videoad;

public interface TremorAdStateListener {
    void sdkInitialized();

    void sdkDestroyed();

    void adReady(boolean adAvailable);

    void adStart();

    void adImpression();

    void adVideoStart(int position);

    void adVideoFirstQuartile(int position);

    void adVideoMidPoint(int position);

    void adVideoThirdQuartile(int position);

    void adVideoComplete(int position);

    void adSkipped();

    void adClickThru();

    void leftApp();

    /** rewarded when the ad played through; errorCode 0 when there was no ad. */
    void adComplete(boolean rewarded, int errorCode);
}
