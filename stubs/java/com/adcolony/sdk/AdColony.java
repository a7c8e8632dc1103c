/*
 * Stand-in for the AdColony SDK (not served): configure names the app's zones; an interstitial
 * request for one of them is filled with a plain ad while the device is online (adstandin.PlainAd),
 * else answered not filled. Answers arrive on the main thread, as the SDK's do.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import adstandin.PlainAd;

public class AdColony {
    private static final Set<String> zones = new HashSet<>();
    private static Context appContext;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        appContext = activity.getApplicationContext();
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    /** False when AdColony has not been configured; the answer then never comes. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        final Context context = appContext;
        if (context == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId) && PlainAd.isFilled(context, zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(context, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }

    /** The stand-in sends no custom messages, so there are none to clear. */
    public static boolean clearCustomMessageListeners() {
        return true;
    }
}
