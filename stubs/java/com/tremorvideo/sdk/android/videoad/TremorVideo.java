/*
 * Stand-in for the Tremor Video SDK (not served): initialize, then loadAd fetches one plain ad for
 * the app id (adstandin.PlainAd's fill rule) and answers adReady; showAd plays it in Playvideo.
 * Callbacks arrive on the main thread.
 */
package com.tremorvideo.sdk.android.videoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import adstandin.PlainAd;

public class TremorVideo {
    private static Context appContext;
    private static String appId;
    private static boolean initialized;
    private static boolean adReady;
    static TremorAdStateListener listener;

    public static void initialize(Context context, String appId) {
        appContext = context.getApplicationContext();
        TremorVideo.appId = appId;
        initialized = true;
        adReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (initialized && listener != null) {
                    listener.sdkInitialized();
                }
            }
        });
    }

    public static void setAdStateListener(TremorAdStateListener stateListener) {
        listener = stateListener;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (initialized && listener != null) {
                    adReady = PlainAd.isFilled(appContext, appId);
                    listener.adReady(adReady);
                }
            }
        });
    }

    public static boolean isAdReady() {
        return initialized && adReady;
    }

    /** False when no ad is ready; the ad is used up once shown. */
    public static boolean showAd(Activity activity, int adType) {
        if (!isAdReady()) {
            return false;
        }
        adReady = false;
        activity.startActivity(new Intent(activity, Playvideo.class));
        return true;
    }

    public static void stopAd() {
        if (Playvideo.playing != null) {
            Playvideo.playing.onBackPressed();
        }
    }

    public static void destroy() {
        initialized = false;
        adReady = false;
        if (listener != null) {
            listener.sdkDestroyed();
        }
        listener = null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
