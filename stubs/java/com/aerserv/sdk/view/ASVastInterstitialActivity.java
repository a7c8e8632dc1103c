/*
 * Stand-in for the AerServ SDK's video interstitial screen (not served): plays the plain ad and
 * sends the interstitial's impression, video progress, completion and dismissal events.
 */
package com.aerserv.sdk.view;

import android.os.Bundle;

import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServInterstitial;

import adstandin.PlainAdActivity;

public class ASVastInterstitialActivity extends PlainAdActivity {
    /** The interstitial that the activity about to start shows. */
    public static AerServInterstitial showing;
    private static final AerServEvent[] QUARTERS =
        {AerServEvent.VIDEO_25, AerServEvent.VIDEO_50, AerServEvent.VIDEO_75, AerServEvent.VIDEO_COMPLETED};

    private AerServInterstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ad = showing;
        showing = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int adColor() {
        return 0xFFE65100;
    }

    @Override
    public void onAdStart() {
        if (ad != null) {
            ad.event(AerServEvent.AD_IMPRESSION);
            ad.event(AerServEvent.VIDEO_START);
        }
    }

    @Override
    public void onAdQuarter(int quarter) {
        if (ad != null) {
            ad.event(QUARTERS[quarter - 1]);
        }
    }

    @Override
    public void onAdEnd(boolean completed) {
        if (ad != null) {
            if (completed) {
                ad.event(AerServEvent.AD_COMPLETED);
            }
            ad.event(AerServEvent.AD_DISMISSED);
        }
        super.onAdEnd(completed);
    }
}
