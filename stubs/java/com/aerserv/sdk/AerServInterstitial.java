/*
 * Stand-in for the AerServ SDK's interstitial (not served). With preload set, creating it loads a
 * plain ad for the placement (adstandin.PlainAd's fill rule): LOAD_TRANSACTION and PRELOAD_READY,
 * or AD_FAILED "No ad available for this request."; show plays it in ASVastInterstitialActivity.
 * Events arrive on the main thread.
 */
package com.aerserv.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.aerserv.sdk.view.ASVastInterstitialActivity;

import java.util.Arrays;
import java.util.Collections;

import adstandin.PlainAd;

public class AerServInterstitial {
    private final AerServConfig config;
    private boolean ready;
    private boolean killed;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        if (config.preload) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (killed) {
                        return;
                    }
                    if (PlainAd.isFilled(config.context, config.placement)) {
                        ready = true;
                        event(AerServEvent.LOAD_TRANSACTION, config.placement);
                        event(AerServEvent.PRELOAD_READY);
                    } else {
                        event(AerServEvent.AD_FAILED, "No ad available for this request.");
                    }
                }
            });
        }
    }

    public void show() {
        if (!ready || killed) {
            event(AerServEvent.AD_FAILED, "Ad is not ready.");
            return;
        }
        ready = false;
        ASVastInterstitialActivity.showing = this;
        config.context.startActivity(new Intent(config.context, ASVastInterstitialActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Playback runs to its end in its own screen; there is nothing to pause. */
    public void pause() {
    }

    public void kill() {
        killed = true;
        ready = false;
    }

    public void event(AerServEvent event, Object... args) {
        if (config.listener != null && !killed) {
            config.listener.onAerServEvent(event, args.length == 0 ? Collections.emptyList() : Arrays.asList(args));
        }
    }
}
