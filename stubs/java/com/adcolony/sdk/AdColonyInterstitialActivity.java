/*
 * Stand-in for AdColony's interstitial screen (not served): plays the plain ad, telling the
 * listener when it opens and when it closes.
 */
package com.adcolony.sdk;

import android.os.Bundle;

import adstandin.PlainAdActivity;

public class AdColonyInterstitialActivity extends PlainAdActivity {
    private AdColonyInterstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ad = AdColonyInterstitial.showing;
        AdColonyInterstitial.showing = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int adColor() {
        return 0xFF2E7D32;
    }

    @Override
    public void onAdStart() {
        if (ad != null) {
            ad.listener.onOpened(ad);
        }
    }

    @Override
    public void onAdEnd(boolean completed) {
        if (ad != null) {
            ad.listener.onClosed(ad);
        }
        super.onAdEnd(completed);
    }
}
