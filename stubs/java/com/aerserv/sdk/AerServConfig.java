/*
 * Stand-in for the AerServ SDK's ad configuration (not served): the placement, whether an
 * interstitial preloads, and the listener that gets its events.
 */
package com.aerserv.sdk;

import android.content.Context;

public class AerServConfig {
    final Context context;
    final String placement;
    boolean preload;
    AerServEventListener listener;

    public AerServConfig(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public AerServConfig setDebug(boolean debug) {
        return this;
    }

    /** The stand-in keeps no media cache, so precaching changes nothing. */
    public AerServConfig setPrecache(boolean precache) {
        return this;
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }

    public AerServConfig setUserId(String userId) {
        return this;
    }
}
